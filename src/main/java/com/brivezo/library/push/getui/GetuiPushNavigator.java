/*
 * Pass-through activity that reads the GetuiMessage from EXTRA_PUSH_MESSAGE, hands it to the
 * subclass's openPushActivity and finishes at once.
 */
package com.brivezo.library.push.getui;

import android.app.Activity;
import android.os.Bundle;

/**
 * 用于打开推送消息对应的页面
 *
 */
public abstract class GetuiPushNavigator extends Activity {

	public static final String EXTRA_PUSH_MESSAGE = "extra_push_message";

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// message is null when the Intent carries no such extra.
		GetuiMessage message = getIntent().getParcelableExtra(EXTRA_PUSH_MESSAGE);
		openPushActivity(this, message);
		finish();
	}

	public abstract void openPushActivity(Activity activity, GetuiMessage message);

}
