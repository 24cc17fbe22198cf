package com.brivezo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brivezo.TestSupport;
import com.brivezo.ui.bonus.ActivityRedPacket;
import com.brivezo.ui.comment.reply.ActivityCommentReply;
import com.brivezo.ui.common.ActivityWebView;
import com.brivezo.ui.launcher.ActivityLoading;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.NotificationHelper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** A Getui payload posts a notification; tapping it opens the page or the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final String REPLY = "{\"type\":\"200\",\"content\":\"{\\\"replierNickName\\\":\\\"小李\\\","
            + "\\\"remindType\\\":1,\\\"beReplyContent\\\":\\\"好看\\\"}\"}";

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.login("13800000001");
        app = RuntimeEnvironment.getApplication();
        // NotificationHelper keeps the first application's manager; each test has a new one.
        Field manager = NotificationHelper.class.getDeclaredField("mNotificationManager");
        manager.setAccessible(true);
        manager.set(null, null);
        // The launcher registers the push service; it stays open, so the app counts as running.
        Robolectric.buildActivity(ActivityLoading.class, new Intent(Intent.ACTION_MAIN)).setup();
        shadowOf(app).clearNextStartedActivities();
    }

    /** A later push posts its own notification; the earlier one still opens its own page. */
    @Test
    public void httpLinkOpensWebView() throws InterruptedException {
        Notification web = push("{\"type\":\"400\",\"title\":\"新活动\",\"text\":\"活动详情\","
                + "\"open\":\"http://m.ticketing.example/event/1\"}", "新活动");
        Thread.sleep(2); // the helper's notification id is the time in milliseconds
        push(REPLY, "小李回复了你的评论");
        Intent opened = tap(web);
        assertEquals(ActivityWebView.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://m.ticketing.example/event/1", opened.getStringExtra("extra_url"));
        assertEquals("活动详情", opened.getStringExtra("extra_title"));
    }

    @Test
    public void appLinkOpensScreen() {
        Intent opened = pushAndTap("{\"type\":\"400\",\"title\":\"红包到账\",\"text\":\"\","
                + "\"open\":\"kkzcinephile://app/page?androidpage=ActivityRedPacket&extra1=3\"}", "红包到账");
        assertEquals(ActivityRedPacket.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("extra1"));
    }

    @Test
    public void replyOpensReplies() {
        Intent opened = pushAndTap(REPLY, "小李回复了你的评论");
        assertEquals(ActivityCommentReply.class.getName(), opened.getComponent().getClassName());
    }

    /** Delivers the payload, checks the posted text, taps the notification; returns what opens. */
    private Intent pushAndTap(String payload, String textStart) {
        return tap(push(payload, textStart));
    }

    /** Delivers the payload and checks that one notification with that text is posted. */
    private Notification push(String payload, String textStart) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> before = shadowOf(nm).getAllNotifications();
        PushManager.getInstance().sendMessage(app, payload.getBytes(StandardCharsets.UTF_8));
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(before.size() + 1, all.size());
        all.removeAll(before);
        Notification posted = all.get(0);
        String text = shadowOf(posted).getContentText().toString();
        assertEquals(textStart, text.substring(0, Math.min(text.length(), textStart.length())));
        return posted;
    }

    /** Taps the notification; returns the screen that opens. */
    private Intent tap(Notification posted) {
        // The tap: the notification's broadcast reaches NotificationClickReceiver.
        try {
            posted.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent navigatorIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(PushNavigator.class.getName(), navigatorIntent.getComponent().getClassName());
        PushNavigator navigator = Robolectric.buildActivity(PushNavigator.class, navigatorIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(navigator).getNextStartedActivity();
        assertNotNull(opened);
        return opened;
    }
}
