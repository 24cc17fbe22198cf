/*
 * Handles a click on a push notification by choosing how to open the app from the current process
 * state. When activities are alive, the message under "extra_push_message" goes straight to
 * PushNavigator. Otherwise the app is started through its launch intent or ActivityHome, and the
 * message's open value is posted as a sticky event so a screen that subscribes later can pick it
 * up. An intent without the message is ignored.
 */
package com.brivezo.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivezo.app.App;
import com.brivezo.library.push.getui.GetuiMessage;
import com.brivezo.ui.homepager.ActivityHome;

import unnamed.EventBusHelper;
import unnamed.EventMessages;

/**
 * 处理通知栏消息点击事件的Receiver
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GetuiMessage message = intent.getParcelableExtra("extra_push_message");
        if (message != null) {
            // The first branch needs a live App instance with at least one alive activity. The
            // next two branches split the rest by whether the App instance exists at all.
            if (App.sInstance != null
                    && App.sInstance
                    .getAppLifecycleCallback()
                    .hasAliveActivities()) {
                // 有应用进程
                Intent intent1 = new Intent(context, PushNavigator.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("extra_push_message", message);
                context.startActivity(intent1);
            } else if (App.sInstance == null) {
                // 应用进程不存在，首先启动应用，然后发送跳转事件
                Intent intent1 = context.getPackageManager()
                        .getLaunchIntentForPackage(context.getPackageName());
                intent1.setPackage(null);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent1);

                // Sticky posting keeps the event after startActivity returns, so a subscriber that
                // registers only once the launched screen is created still receives it.
                EventBusHelper.postSticky2(new EventMessages.TextEvent(message.open));
            } else {
                // 有进程，启动主页后发送跳转事件
                Intent intent1 = new Intent(context, ActivityHome.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent1);

                // The CLEAR_TOP flag above closes any activities stacked over an existing
                // ActivityHome before this event is posted for it.
                EventBusHelper.postSticky2(new EventMessages.TextEvent(message.open));
            }
        }
    }
}
