package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.cinema.CinemaFeature;
import com.brivezo.model.cinema.CinemaResult;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 影院相关接口
 *
 */

public final class CinemaApi {

    /**
     * 查询电影的放映影院列表
     */
    public static void queryScreeningCinemas(@NonNull Context ctx, @NonNull String movieId, String beginDate, String endDate, SimpleCallback<CinemaResult> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("查询上映某部影片的影院列表");
        params.addParam("action", "cinema_Selfquery")
                .addParam("city_id", UserSession.getCityId2())
                .addParam("movie_id", movieId)
                .addInt("show_min_price", 1) // 是否需要获取影院最低票价
                .addBoolean("show_promotion", true); // 是否显示特价信息
        // 选填,查询开始时间
        if (!TextUtils.isEmpty(beginDate)) {
            params.addParam("begin_date", beginDate);
        }

        // 选填,查询结束时间
        if (!TextUtils.isEmpty(endDate)) {
            params.addParam("end_date", endDate);
        }

        ApiRequest request = new MovieRequest(ctx, "http://api.movie-app.example/movie/crzay", params);
        request.setValidityWithUnit(3, TimeUnit.MINUTES);

        Requests.execute(request, "", callback);
    }

    /**
     * 查询影院的特色信息
     */
    public static void queryCinemaFeatures(@NonNull Context ctx, @NonNull String cinemaId, SimpleCallback<List<CinemaFeature>> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("查询影院的特色信息");
        params.addParam("action", "cinema_Firebird")
                .addParam("cinema_id", cinemaId);

        ApiRequest request = new MovieRequest(ctx, "http://api.movie-app.example/movie/crzay", params);
        request.setValidityWithUnit(1, TimeUnit.HOURS);

        Requests.execute(request, "cinemaFeatures", callback);
    }

    /**
     * 查询影院详情
     */
    public static void queryCinemaDetail(@NonNull Context ctx, @NonNull String cinemaId, SimpleCallback<Cinema> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("查询影院详情");
        params.addParam("action", "cinema_Selfquery")
                .addParam("cinema_id", cinemaId);

        ApiRequest request = new MovieRequest(ctx, "http://api.movie-app.example/movie/crzay", params);
        request.setValidityWithUnit(1, TimeUnit.HOURS);

        Requests.execute(request, "cinema", callback);
    }

    /**
     * 查询排期的日期列表
     */
    public static void queryPlanDates(@NonNull Context ctx, @NonNull String movieId, SimpleCallback<List<String>> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("查询排期的日期列表");
        params.addParam("action", "plan_Date")
                .addParam("movie_id", movieId)
                .addParam("city_id", UserSession.getCityId2());

        ApiRequest request = new MovieRequest(ctx, "http://api.movie-app.example/movie/crzay", params);
        request.setValidityWithUnit(5, TimeUnit.MINUTES);

        Requests.execute(request, "dates", callback);
    }

}
