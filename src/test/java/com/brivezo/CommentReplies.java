package com.brivezo;

import static com.brivezo.TestSupport.login;
import static com.brivezo.TestSupport.waitUntil;

import android.content.Context;

import com.brivezo.model.comment.ParamReply;
import com.brivezo.model.movie.MovieComment;
import com.brivezo.model.movie.MovieReply;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.CommentApi;
import unnamed.HttpResponse;
import unnamed.MovieApi;
import unnamed.SimpleCallback;
import unnamed.UserSession;

/** Comments of movie m1 and replies to them, through the app's own Api classes. */
public final class CommentReplies {

    /** The seed comment of user 13800000001 on movie m1. */
    public static final String SEED_COMMENT = "配乐很棒。";

    private CommentReplies() {
    }

    /** The logged-in user's view of the m1 comment with the given text. */
    public static MovieComment comment(String content) {
        final Object[] result = new Object[1];
        MovieApi.loadComments(RuntimeEnvironment.getApplication(), "m1", UserSession.getUserId(), 1, 100,
                new SimpleCallback<List<MovieComment>>() {
                    @Override
                    public void onSuccess(List<MovieComment> data, HttpResponse meta) {
                        result[0] = data;
                    }
                });
        waitUntil(() -> result[0] != null);
        for (Object o : (List<?>) result[0]) {
            if (content.equals(((MovieComment) o).getContent())) {
                return (MovieComment) o;
            }
        }
        throw new AssertionError("no comment " + content);
    }

    /** Logs in as mobile and replies to the seed comment; returns the comment id. */
    public static String replyAs(String mobile, String text) {
        login(mobile);
        return reply(text);
    }

    /** The logged-in user replies to the seed comment; returns the comment id. */
    public static String reply(String text) {
        Context context = RuntimeEnvironment.getApplication();
        String commentId = comment(SEED_COMMENT).getId();
        ParamReply reply = new ParamReply(commentId, "");
        reply.content = text;
        final boolean[] done = new boolean[1];
        CommentApi.replyComment(context, reply, new SimpleCallback<MovieReply>() {
            @Override
            public void onSuccess(MovieReply data, HttpResponse meta) {
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
        return commentId;
    }
}
