package com.brivezo.ui.comment.reply;

import static com.brivezo.TestSupport.login;
import static com.brivezo.TestSupport.titleShown;
import static com.brivezo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brivezo.CommentReplies;
import com.brivezo.cinephile.R;
import com.brivezo.model.comment.CommentReply;
import com.brivezo.ui.homepager.ActivityHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import unnamed.CommentApi;
import unnamed.HttpResponse;
import unnamed.SimpleCallback;

/** Message centre: another user's reply shows with the badge on the account tab; read clears it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCommentReplyTest {

    @Test
    public void replyShowsWithBadgeAndClearsWhenRead() {
        CommentReplies.replyAs("13800000002", "说得太对了，配乐满分");
        login("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ActivityHome.class).putExtra(ActivityHome.EXTRA_SHOW_TAB, "account");
        ActivityController<ActivityHome> homeController = Robolectric.buildActivity(ActivityHome.class, intent).setup();
        ActivityHome home = homeController.get();
        TextView badge = home.findViewById(R.id.tv_msg_count);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(unreadCount()), badge.getText().toString());

        // The account tab's message entry opens the message centre.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the home opened by itself
        }
        shadowOf(Looper.getMainLooper()).idle();
        home.getSupportFragmentManager().findFragmentByTag("account").getView()
                .findViewById(R.id.lay_msg).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityCommentReply.class.getName(), next.getComponent().getClassName());
        homeController.pause();
        ActivityController<ActivityCommentReply> controller = Robolectric.buildActivity(ActivityCommentReply.class, next).setup();
        ActivityCommentReply page = controller.get();
        assertEquals("消息中心", titleShown(page));
        waitUntil(() -> !page.adapter.isEmpty());
        CommentReply reply = page.adapter.getItem(0);
        assertEquals("说得太对了，配乐满分", reply.getReply().getReplyContent());
        assertEquals(CommentReplies.SEED_COMMENT, reply.getReply().getBeReplyContent());

        int read = BackendServer.requestCount("/webservice/messageapi/toReaded");
        controller.pause().stop().destroy();
        waitUntil(() -> BackendServer.requestCount("/webservice/messageapi/toReaded") > read);
        homeController.resume();
        waitUntil(() -> badge.getVisibility() == View.GONE);
        assertEquals(0, unreadCount());
    }

    private int unreadCount() {
        final Integer[] count = new Integer[1];
        CommentApi.queryUnreadCount(RuntimeEnvironment.getApplication(), new SimpleCallback<Integer>() {
            @Override
            public void onSuccess(Integer data, HttpResponse meta) {
                count[0] = data;
            }
        });
        waitUntil(() -> count[0] != null);
        return count[0];
    }
}
