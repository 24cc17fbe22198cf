package com.brivezo.ui.comment.detail;

import static com.brivezo.TestSupport.login;
import static com.brivezo.TestSupport.titleShown;
import static com.brivezo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.brivezo.CommentReplies;
import com.brivezo.cinephile.R;
import com.brivezo.ui.homepager.ActivityHome;
import com.brivezo.model.movie.MovieComment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Comment detail: the comment with its replies, like it, reply to it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCommentDetailTest {

    @Test
    public void commentShowsRepliesLikesAndReplies() {
        login("13800000001");
        String commentId = CommentReplies.reply("同感，尤其是片尾曲");
        MovieComment before = CommentReplies.comment(CommentReplies.SEED_COMMENT);
        Application app = RuntimeEnvironment.getApplication();
        // The home opens a comment link it was given (as a push message passes it on).
        Intent homeIntent = new Intent(app, ActivityHome.class).putExtra("extra_url_open_path",
                "kkzcinephile://app/page?androidpage=ActivityCommentDetail&extra1=" + commentId);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class, homeIntent).setup().get();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityCommentDetail page = Robolectric.buildActivity(ActivityCommentDetail.class, intent).setup().get();
        assertEquals("评论详情", titleShown(page));

        TextView comment = page.findViewById(R.id.tv_comment);
        waitUntil(() -> CommentReplies.SEED_COMMENT.contentEquals(comment.getText()));
        int replies = page.adapter.getCount();
        assertTrue(replies > 0);
        assertEquals("同感，尤其是片尾曲", page.adapter.getItem(replies - 1).getContent());

        // Like: the count goes up by one, on the server too (down, if an earlier test liked it).
        int step = before.getIsUp() == 0 ? 1 : -1;
        TextView likes = page.findViewById(R.id.tv_support_count);
        assertEquals(String.valueOf(before.getUpNum()), likes.getText().toString());
        page.findViewById(R.id.iv_support).performClick();
        waitUntil(() -> String.valueOf(before.getUpNum() + step).contentEquals(likes.getText()));
        assertEquals(before.getUpNum() + step, CommentReplies.comment(CommentReplies.SEED_COMMENT).getUpNum());

        // Reply to the comment through the reply popup.
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop turn
        page.findViewById(R.id.tv_reply).performClick();
        assertTrue(page.replyPopup.isShowing());
        ((EditText) page.replyPopup.getContentView().findViewById(R.id.edt_content)).setText("谢谢你的回复");
        shadowOf(Looper.getMainLooper()).idle();
        page.replyPopup.getContentView().findViewById(R.id.iv_send).performClick();
        waitUntil(() -> page.adapter.getCount() == replies + 1);
        assertEquals("谢谢你的回复", page.adapter.getItem(replies).getContent());
        assertEquals(replies + 1, CommentReplies.comment(CommentReplies.SEED_COMMENT).getReply().size());
    }
}
