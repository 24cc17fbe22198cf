/*
 * Posts notifications for push messages through the system NotificationManager. getInstance lazily
 * fetches that manager from the application instance and returns the singleton built by
 * InstanceHolder, so it must run before showNotification or cancelAll touch the static manager.
 * Each notification gets a fresh id and a broadcast PendingIntent aimed at
 * NotificationClickReceiver that carries the push message, so tapping a notification delivers its
 * own message.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.brivezo.app.App;
import com.brivezo.library.push.getui.GetuiMessage;
import com.brivezo.push.NotificationClickReceiver;
import com.m7.imkfsdk.R;

/**
 * Notifications Manager
 *
 */
public class NotificationHelper {
    /**
     * Static and shared by every call; it stays null until the first getInstance call.
     */
    private static NotificationManager mNotificationManager;

    private NotificationHelper() {
    }

    /**
     * Fetches the manager on each call until it is set, then returns the same holder-created
     * instance every time.
     */
    public static NotificationHelper getInstance() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) App.sInstance.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return InstanceHolder.instance;
    }

    public void showNotification(Context context, String contentMessage, GetuiMessage pushMessage) {
        // 生成唯一id
        int id = String.valueOf(System.currentTimeMillis()).hashCode();
        Notification notification = buildNotification(context, contentMessage, pushMessage, id);
        mNotificationManager.notify(id, notification);
    }

    private Notification buildNotification(Context context, String contentMessage, GetuiMessage pushMessage, int id) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.putExtra("extra_push_message", pushMessage);
        // Reusing the notification id as the request code keeps each notification's PendingIntent
        // separate; on a collision, FLAG_UPDATE_CURRENT replaces the stored extras.
        PendingIntent clickIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
        mBuilder.setContentText(contentMessage).setContentIntent(clickIntent);

        // Lollipop and later use a separate small-icon resource from older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(com.brivezo.cinephile.R.mipmap.ic_notification_lollipop);
        } else {
            mBuilder.setSmallIcon(com.brivezo.cinephile.R.mipmap.ic_launcher);
        }

        mBuilder.setShowWhen(true);

        Notification notification = mBuilder.build();
        // 点击后自动消失
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // 声音
        notification.defaults |= Notification.DEFAULT_SOUND;
        // 振动
        notification.vibrate = new long[] {0, 100, 200, 300};
        // The vibrate array alternates off and on durations in milliseconds: start at once, buzz
        // 100, pause 200, buzz 300.
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        return notification;
    }

    // 在创建的时候实例化instance
    static class InstanceHolder {
        /**
         * Created the first time InstanceHolder is touched; class initialisation runs once and is
         * thread-safe.
         */
        private static NotificationHelper instance = new NotificationHelper();

        private InstanceHolder() {
        }
    }

    public void cancelAll() {
        // Clears every notification this app has posted; the manager must already be set by
        // getInstance.
        mNotificationManager.cancelAll();
    }
}
