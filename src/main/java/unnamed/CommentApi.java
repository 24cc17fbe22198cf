package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brivezo.model.GradeStatis;
import com.brivezo.model.comment.CommentDetail;
import com.brivezo.model.comment.CommentReplyResult;
import com.brivezo.model.comment.ParamReply;
import com.brivezo.model.movie.MovieReply;

public final class CommentApi {

    public static void submitMovieComment(@NonNull Context ctx, @NonNull String orderId,
                                          @NonNull String movieId, int score, SimpleCallback<GradeStatis> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("提交影片评论");
        params.addParam("action", "movie_Relation")
                .addParam("serverVersion", "1.0.0")
                .addParam("user_id", UserSession.getUserId())
                .addParam("order_id", orderId)
                .addParam("movie_id", movieId)
                .addInt("relation", score);

        Requests.execute(new MovieRequest(ctx, "http://api.movie-app.example/movie/crzay", params),
                "Relation", callback);
    }

    public static void giveUpComment(@NonNull Context ctx, String orderId) {
        RequestParams params = new RequestParams();
        params.setDescription("放弃评价影片");
        params.addParam("action", "movie_Giveuprelation")
                .addParam("serverVersion", "1.0.0")
                .addParam("order_id", orderId);

        Requests.execute(new MovieRequest(ctx, "http://api.movie-app.example/movie/crzay", params), "", null);
    }

    /**
     * 查看评论详情
     */
    public static void queryCommentDetail(@NonNull Context ctx, String commentId, SimpleCallback<CommentDetail> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("查询评论详情");
        params.addParam("comment_id", commentId);

        Requests.execute(new MovieRequest(ctx, "http://api.movie-app.example/invite/comment/getcomment", params), "result", callback);
    }

    /**
     * 回复评论
     */
    public static void replyComment(@NonNull Context ctx, ParamReply reply, SimpleCallback<MovieReply> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("回复评论");

        params.addInt("type", reply.type);
        params.addParam("content", reply.content);
        params.addParam("comment_id", reply.commentId);
        if (reply.type == 0) {
            params.addParam("bereply_id", reply.commentId);
        } else {
            params.addParam("bereply_id", reply.replyId);
        }

        Requests.execute(new MovieRequest(ctx, "http://api.movie-app.example/invite/comment/addreply", params), "result", callback);
    }

    /**
     * 查询的评论消息列表
     */
    public static void queryMessageList(@NonNull Context ctx, int type, int page, int count, SimpleCallback<CommentReplyResult> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("评论列表");

        params.addParam("userId", UserSession.getUserId());
        params.addInt("page", page);
        params.addInt("count", count);
        params.addInt("status", type);

        Requests.execute(new MovieRequest(ctx, "http://msg.movie-app.example/webservice/messageapi/getMessageList", params), "data",
                callback);
    }

    public static void queryUnreadCount(@NonNull Context ctx, SimpleCallback<Integer> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("未读评论数量");
        params.addParam("userId", UserSession.getUserId());

        Requests.execute(new MovieRequest(ctx, "http://msg.movie-app.example/webservice/messageapi/findNotReadCount", params), "data",
                callback);
    }

    public static void markMessageRead(@NonNull Context ctx, String messageId) {
        RequestParams params = new RequestParams();
        params.setDescription("未读变已读");
        params.addParam("userId", UserSession.getUserId());
        params.addParam("messageId", messageId);

        Requests.execute(new MovieRequest(ctx, "http://msg.movie-app.example/webservice/messageapi/toReaded", params), "", new SimpleCallback());
    }
}
