/*
 * Base activity that logs analytics enter and exit events, named after the runtime class, and
 * reports resume and pause to the analytics helper. Four optional string extras are copied from
 * the launching intent in onCreate so subclasses can read them afterwards. Login result events
 * arrive only between registerLoginSubscriber and unregisterLoginSubscriber, which subclasses call
 * in pairs. Each event is routed to a success or failure hook.
 */
package com.brivezo.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brivezo.app.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.Analytics;
import unnamed.EventBusHelper;
import unnamed.EventMessages;

public class ActivityBase extends BaseActivity {
    private final String enterEventName;
    private final String exitEventName;

    protected String extra1;
    protected String extra2;
    protected String extra3;
    protected String extra4;

    public ActivityBase() {
        // getClass returns the concrete subclass, so a subclass named ActivityFoo logs
        // enter_ActivityFoo and exit_ActivityFoo.
        this.enterEventName = "enter_" + this.getClass().getSimpleName();
        this.exitEventName = "exit_" + this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleUrlOpenIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Analytics.onEvent(this, enterEventName);
        Analytics.onResume(this);
        Analytics.onActivityPageStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onEvent(this, exitEventName);
        Analytics.onPause(this);
        Analytics.onActivityPageEnd(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through onBackPressed so subclass overrides of it apply, and it is
            // then reported as handled.
            onBackPressed();
            processed = true;
        } else {
            processed = super.onKeyDown(keyCode, event);
        }

        return processed;
    }

    @Override
    protected boolean isSwipeBackEnable() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedLoginEvent(EventMessages.FlagEvent event) {
        if (event.flag) {
            performLoginSucceed(event);
        } else {
            performLoginFailed(event);
        }
    }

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
        // getStringExtra returns null for any extra that is absent, so each field may be null.
        extra1 = intent.getStringExtra("extra1");
        extra2 = intent.getStringExtra("extra2");
        extra3 = intent.getStringExtra("extra3");
        extra4 = intent.getStringExtra("extra4");
    }
}
