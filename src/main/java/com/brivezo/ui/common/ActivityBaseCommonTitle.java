/*
 * Title-bar version of the base activity. It copies the same four string extras, turns on a
 * scrolling title and sets a white back icon. It also offers the same opt-in login event handling,
 * with success and failure hooks for subclasses.
 */
package com.brivezo.ui.common;

import android.content.Intent;
import android.os.Bundle;

import com.brivezo.app.BaseTitleBarActivity;
import com.brivezo.cinephile.R;
import com.brivezo.widget.TitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBusHelper;
import unnamed.EventMessages;

public abstract class ActivityBaseCommonTitle extends BaseTitleBarActivity {

	protected String extra1;
	protected String extra2;
	protected String extra3;
	protected String extra4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleUrlOpenIntent();
		// The title bar field may be null at this point, so the marquee is enabled only when it
		// exists.
		if (mTitleBar != null) {
			mTitleBar.setTitleMarqueeEnable(true);
		}
	}

	@Override
	protected void settingTitleBar(TitleBar mTitleBar) {
		mTitleBar.setNavigationIcon(R.mipmap.action_bar_back_white);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceivedLoginEvent(EventMessages.FlagEvent event) {
		if (event.flag) {
			performLoginSucceed(event);
		} else {
			performLoginFailed(event);
		}
	}

	@Override
	protected boolean isSwipeBackEnable() {
		return true;
	}

	/**
	 * Subclasses that register must call unregisterLoginSubscriber later, as ActivityWebView does
	 * in onDestroy.
	 */
	protected void registerLoginSubscriber() {
		EventBusHelper.register(this);
	}

	protected void unregisterLoginSubscriber() {
		EventBusHelper.unregister(this);
	}

	protected void performLoginSucceed(EventMessages.FlagEvent event) {

	}

	protected void performLoginFailed(EventMessages.FlagEvent event) {

	}

	protected void handleUrlOpenIntent() {
		final Intent intent = getIntent();
		extra1 = intent.getStringExtra("extra1");
		extra2 = intent.getStringExtra("extra2");
		extra3 = intent.getStringExtra("extra3");
		extra4 = intent.getStringExtra("extra4");
	}
}
