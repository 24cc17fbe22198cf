/*
 * Static movie queries, comment reads and comment likes, all built the same way: each method fills
 * a fresh RequestParams, wraps it in a MovieRequest for an endpoint, and passes it with a result
 * key and the caller's callback to Requests.execute. The listing, detail, trailer and gallery
 * queries set a validity window on the request before executing it, and the comment calls do not.
 * Nothing is kept between calls; the city is read from UserSession each time a listing is built.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MovieComment;
import com.brivezo.model.movie.MovieCommentCount;
import com.brivezo.model.movie.MovieGallery;
import com.brivezo.model.movie.MovieTrailer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 影片相关的API
 */

public final class MovieApi {

    /**
     * 查询正在上映的影片
     * @param count 查询数量
     */
    public static void loadNowShowingMovies(@NonNull Context context, int page, int count, SimpleCallback<List<Movie>> callback){
        // Page and count go in as ints, and the city is read from UserSession when the call runs,
        // so a city change applies to the next request.
        RequestParams params = new RequestParams();
        params.setDescription("查询正在上映的影片列表");
        params.addParam("action", "movie_Query")
              .addParam("city_id", UserSession.getCityId2())
              .addInt("show_promotion", 1)
              .addInt("page", page)
              .addInt("count", count);

        // Same shared endpoint and movie_Query action as loadCinemaMovies and loadMovieDetail;
        // only the parameters tell the three queries apart.
        ApiRequest request = new MovieRequest(context, "http://api.cinema.example/movie/crzay", params);
        // A two-minute window, shorter than the fifteen minutes used for a single cinema's
        // listing.
        request.setValidityWithUnit(2, TimeUnit.MINUTES);

        Requests.execute(request, "movies", callback);
    }

    /**
     * 查询影院中上映的电影
     */
    public static void loadCinemaMovies(@NonNull Context context, @NonNull String cinemaId, SimpleCallback<List<Movie>> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("查询影院中上映的影片列表");
        // Filtered by cinema_id instead of paged, so no page or count is sent and the whole list
        // comes back in one call.
        params.addParam("action", "movie_Query")
                .addParam("cinema_id", cinemaId)
                .addInt("show_promotion", 1)
                .addParam("city_id", UserSession.getCityId2());
        ApiRequest request = new MovieRequest(context, "http://api.cinema.example/movie/crzay", params);
        // Fifteen-minute window, the longest among the movie listing queries.
        request.setValidityWithUnit(15, TimeUnit.MINUTES);
        Requests.execute(request, "movies", callback);
    }

    /**
     * 查询影片的详情
     * @param movieId 影片ID
     */
    public static void loadMovieDetail(@NonNull Context context, @NonNull String movieId, SimpleCallback<Movie> callback){
        RequestParams params = new RequestParams();
        params.setDescription("查询影片的详情");
        // With only movie_id set, the key "movie" is paired with a SimpleCallback<Movie> rather
        // than a list callback.
        params.addParam("action", "movie_Query")
              .addParam("movie_id", movieId);
        ApiRequest request = new MovieRequest(context, "http://api.cinema.example/movie/crzay", params);
        request.setValidityWithUnit(2, TimeUnit.MINUTES);
        Requests.execute(request, "movie", callback);
    }

    /**
     * 查询影片的预告片
     * @param movieId 影片ID
     */
    public static void loadTrailer(@NonNull Context context, @NonNull String movieId, SimpleCallback<MovieTrailer> callback){
        RequestParams params = new RequestParams();
        params.setDescription("查询影片的预告片");
        // The trailer uses the media_Convert action, not movie_Query, and its one-hour window is
        // the longest in this class alongside the galleries.
        params.addParam("action", "media_Convert")
                .addParam("movie_id", movieId);
        ApiRequest request = new MovieRequest(context, "http://api.cinema.example/movie/crzay", params);
        request.setValidityWithUnit(1, TimeUnit.HOURS);
        Requests.execute(request, "trailer", callback);
    }

    /**
     * 查询影片的媒体库
     * @param targetId 目标ID
     */
    public static void loadGalleries(@NonNull Context context, @NonNull String targetId, SimpleCallback<List<MovieGallery>> callback){
        RequestParams params = new RequestParams();
        params.setDescription("查询影片的媒体库");
        // The action is sent even though this request goes to a dedicated media query path rather
        // than the shared endpoint.
        params.addParam("action", "media_Query");
        params.addParam("target_id", targetId);
        // media_type is fixed at 10 for every gallery request; callers can't choose another type.
        params.addInt("media_type", 10);
        ApiRequest request = new MovieRequest(context, "http://api.cinema.example/movie/crzay/media/query", params);
        request.setValidityWithUnit(1, TimeUnit.HOURS);
        Requests.execute(request, "galleries", callback);

    }

    /**
     * 获取影片的评论
     */
    public static void loadComments(@NonNull Context context, @NonNull String movieId,
                             @NonNull String userId, int page, int count, SimpleCallback<List<MovieComment>> callback) {
        // No action is sent here; the comment paths select the operation by URL, and the user ID
        // goes with every page request.
        RequestParams params = new RequestParams();
        params.setDescription("查询评价列表");
        params.addParam("movie_id", movieId)
                .addParam("user_id", userId)
                .addInt("page", page)
                .addInt("count", count);

        // No validity window is set, unlike the movie queries above.
        ApiRequest request = new MovieRequest(context, "http://api.cinema.example/invite/comment/getcomments", params);
        Requests.execute(request, "result", callback);
    }

    /**
     * 点赞
     */
    public static void likeComment(@NonNull Context context, @NonNull String commentId, SimpleCallback<Void> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("点赞");
        // Only the comment ID is sent, and the callback is typed Void, so a success carries no
        // payload.
        params.addParam("comment_id", commentId);

        Requests.execute(new MovieRequest(context, "http://api.cinema.example/invite/comment/addup", params), "result", callback);
    }

    /**
     * 取消点赞
     */
    public static void unlikeComment(@NonNull Context context, @NonNull String commentId, SimpleCallback<Void> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("取消点赞");
        params.addParam("comment_id", commentId);
        // Identical to likeComment except for the path, so the two stay in step when parameters
        // change.
        Requests.execute(new MovieRequest(context, "http://api.cinema.example/invite/comment/delup", params), "result", callback);
    }

    /**
     * 评论数量
     */
    public static void loadCommentCount(@NonNull Context context, @NonNull String movieId, SimpleCallback<MovieCommentCount> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("评论数量");
        // Keyed "result" like the other comment calls, but the callback expects a single
        // MovieCommentCount object.
        params.addParam("movie_id", movieId);
        Requests.execute(new MovieRequest(context, "http://api.cinema.example/invite/comment/getcommentcount", params), "result", callback);
    }

}
