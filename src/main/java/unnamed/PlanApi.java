/*
 * Static queries for showtimes, a single showtime's detail, a hall's seat map and its sold seats.
 * Each builds a RequestParams, wraps it in a MovieRequest for the shared endpoint and executes it
 * with a result key and callback. The showtime and hall queries set validity windows of three,
 * five and fifteen minutes; the sold-seat query sets none.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brivezo.model.SeatResultData;
import com.brivezo.model.movie.MoviePlan;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 排期及座位图有关的
 */
public final class PlanApi {

    /**
     * 影片排期列表
     * @param cinemaId 影院ID
     * @param movieId 影片ID
     */
    public static void loadPlans(@NonNull Context context, @NonNull String movieId, @NonNull String cinemaId,
                          String beginDate, String endDate, SimpleCallback<List<MoviePlan>> callback){
        RequestParams params = new RequestParams();
        params.setDescription("查询排期列表");

        // show_promotion goes in as a boolean here, while the movie listings send it as the int 1.
        params.addParam("action", "plan_Query")
              .addParam("movie_id", movieId)
              .addBoolean("show_promotion", true);

        // 多个影院ID以逗号分隔时使用 cinema_ids
        if (!TextUtils.isEmpty(cinemaId)
                && cinemaId.contains(",")) {
            // For example "12,34" is sent as cinema_ids.
            params.addParam("cinema_ids", cinemaId);
        } else {
            // A single ID such as "12", and also an empty or null cinemaId, lands here as
            // cinema_id.
            params.addParam("cinema_id", cinemaId);
        }

        // Both dates are optional and are left out when empty, so either bound can be omitted.
        if(!TextUtils.isEmpty(beginDate)) {
            params.addParam("begin_date", beginDate);
        }

        if(!TextUtils.isEmpty(endDate)) {
            params.addParam("end_date", endDate);
        }
        ApiRequest request = new MovieRequest(context, "http://api.cinema.example/movie/crzay", params);
        request.setValidityWithUnit(3, TimeUnit.MINUTES);
        Requests.execute(request, "plans", callback);
    }

    /**
     * 排期详细
     * @param planId 排期ID
     */
    public static void loadPlanDetail(@NonNull Context context, @NonNull String planId, SimpleCallback<MoviePlan> callback){
        RequestParams params = new RequestParams();
        params.setDescription("查询排期的详细信息");
        params.addParam("action", "plan_Query")
              .addParam("plan_id", planId);

        ApiRequest request = new MovieRequest(context, "http://api.cinema.example/movie/crzay", params);
        // A five-minute window for one showtime, longer than the three minutes used for the list.
        request.setValidityWithUnit(5, TimeUnit.MINUTES);
        Requests.execute(request, "plan", callback);
    }

    /**
     * 影厅座位图
     * @param hallId 影厅ID
     * @param cinemaId 影院ID
     */
    public static void loadHallSeats(@NonNull Context context, @NonNull String hallId,String cinemaId,
                              @NonNull String planId, SimpleCallback<SeatResultData> callback){
        RequestParams params = new RequestParams();
        params.setDescription("查询影厅图");
        params.addParam("action", "seat_Hall")
              .addParam("hall_id", hallId)
              .addParam("cinema_id", cinemaId)
              .addParam("plan_id", planId);

        ApiRequest request = new MovieRequest(context, "http://api.cinema.example/movie/crzay", params);
        // The hall layout keeps fifteen minutes, while the sold seats are queried with no
        // validity.
        request.setValidityWithUnit(15, TimeUnit.MINUTES);
        Requests.execute(request, "", callback);
    }

    /**
     * 查询影厅座位图上已销售的座位
     * @param planId 排期ID
     */
    public static void loadSoldSeats(@NonNull Context context, @NonNull String planId, SimpleCallback<SeatResultData> callback){
        RequestParams params = new RequestParams();
        params.setDescription("查询已售座位图");
        // only_unavailable is true, so this asks for the taken seats to lay over the map from
        // loadHallSeats.
        params.addParam("action", "seat_Query")
              .addParam("serverVersion", "1.0.0")
              .addParam("plan_id", planId)
              .addBoolean("only_unavailable", true);

        ApiRequest request = new MovieRequest(context, "http://api.cinema.example/movie/crzay", params);

        Requests.execute(request, "", callback);
    }

}
