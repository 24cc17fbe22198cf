package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

public final class FeedbackApi {

    /**
     * 提交反馈信息
     *
     */
    public static void submitFeedback(@NonNull Context ctx, @NonNull String content, SimpleCallback<Void> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("用户反馈");
        params.addParam("action", "feedback_Add")
                .addParam("feedback_type", "2")
                .addParam("content", content);

        Requests.executeCached(new MovieRequest(ctx, "http://api.movie-app.example/movie/crzay", params), "", callback);
    }
}
