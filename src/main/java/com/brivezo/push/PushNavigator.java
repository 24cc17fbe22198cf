/*
 * Opens the screen for a clicked push message by passing the GetuiPushNavigator hook on to
 * PushHandler.openPushMessage with the current activity.
 */
package com.brivezo.push;

import android.app.Activity;

import com.brivezo.library.push.getui.GetuiMessage;
import com.brivezo.library.push.getui.GetuiPushNavigator;

import unnamed.PushHandler;

/**
 * 处理通知栏消息的Activity
 */
public class PushNavigator extends GetuiPushNavigator {

    @Override
    public void openPushActivity(Activity activity, GetuiMessage message) {
        PushHandler.openPushMessage(activity, message);
    }
}
