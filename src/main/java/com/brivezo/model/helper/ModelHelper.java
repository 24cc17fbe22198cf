/*
 * Static helpers derive display values from orders, plans, movies and cinemas. Movie lookups walk
 * from order to plan to movie and stop at the first null. Seat strings such as 0_1 become
 * row-and-seat text, and plan times become an end time, a buyable flag and a numeric display
 * status that reuses the buyable check. Cinema lists get distances from the current location, are
 * merged from favourite lists, or are grouped by district.
 */
package com.brivezo.model.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.baidu.mapapi.model.inner.GeoPoint;
import com.brivezo.model.District;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.cinema.CinemaResult;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MoviePlan;
import com.brivezo.model.order.Order;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.GeoUtils;
import unnamed.ListUtils;
import unnamed.LocationManager;
import unnamed.NumberUtil;
import unnamed.TimeUtils;

public final class ModelHelper {

    @Nullable
    private static Movie getPlanMovie(@Nullable MoviePlan plan){
        return plan == null ? null : plan.getMovie();
    }

    /**
     * Returns an empty string rather than null when the plan or its movie is missing.
     */
    private static  String getPlanMovieId(@Nullable MoviePlan plan){
        if (plan == null) {
            return "";
        }
        Movie movie = plan.getMovie();
        return movie != null ? movie.getMovieId() : "";
    }

    @Nullable
    public static Movie getOrderMovie(@Nullable Order order){
        return order == null ? null : getPlanMovie(order.getPlan());
    }

    /** return empty if null */
    public static String getOrderMovieId(@Nullable  Order order){
        return order == null ? "" : getPlanMovieId(order.getPlan());
    }

    public static String getMovieVerticalPoster(@NonNull Movie movie) {
        return movie.getPathVerticalS();
    }

    public static String getMovieCrazyPoster(@NonNull Movie movie) {
        return movie.getCrazyPosterPath();
    }

    /**
     * 获取排期会员价。
     */
    public static String getPlanPrice(@NonNull MoviePlan plan) {
        // Appending an empty string turns the member price into text in its default number format.
        return plan.getVipPrice() + "";
    }

    public static String convertSeatInfos(@NonNull Order order){
        // The order's seat info must be non-null here. Each comma piece goes through
        // formatSeatInfo on its own and is followed by two spaces, the last one included, so
        // 0_1,2_3 gives 0排1座, two spaces, 2排3座, two spaces.
        String[] infos = order.getSeatInfo().split(",");
        StringBuilder builder = new StringBuilder();
        for(String info : infos){
            builder.append(formatSeatInfo(info, "  ")).append("  ");
        }
        return builder.toString();
    }

    /**
     * 格式化选择的座位信息，如0_1替换为0排1座，多个座位之间用splitter分隔。
     *
     * @param seatInfo   格式如0_1,2_2,2_3
     */
    public static String formatSeatInfo(@Nullable String seatInfo, @NonNull String splitter) {
        if (TextUtils.isEmpty(seatInfo)) {
            return "";
        }
        String[] seats = seatInfo.split(",");
        int size = seats.length;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            String seat = seats[i];
            // 不足两个下划线时整体替换，否则去掉第一个下划线前的前缀
            if (seat.indexOf("_", seat.indexOf("_") + 1) == -1) {
                builder.append(seat.replace("_","排"));
                builder.append("座");
            }else {
                builder.append(seat.substring(seat.indexOf("_") + 1,seat.length()).replace("_","排"));
                builder.append("座");
            }
            if (i < size - 1) {
                builder.append(splitter);
            }
        }

        return builder.toString();
    }

    /**
     * 计算排期的结束时间。
     *
     * @param planTimeMillis 排期时间的时间戳。
     * @param durationMinutes 因影片长度的分钟数。
     */
    public static String getPlanMovieEndTime(long planTimeMillis, int durationMinutes) {
        Calendar calendar = Calendar.getInstance();
        // The duration is added in milliseconds and the result is shown as 24-hour HH:mm, so a
        // plan at 19:30 lasting 120 minutes ends at 21:30.
        calendar.setTimeInMillis(planTimeMillis + durationMinutes * 60000);
        return TimeUtils.formatTime(calendar.getTimeInMillis(), "HH:mm");
    }

    /**
     * Whether a movie plan is buyable, according to its plan time and cinema close ticket time.
     */
    public static boolean isPlanBuyable(long planTime, int cinemaCloseTicketMinutes) {
        boolean buyable;
        long timeRemain = planTime - System.currentTimeMillis();
        // A close time of zero or less falls back to one hour. Otherwise the plan must start
        // strictly more than the close minutes from now: with a 30-minute close time, a plan 45
        // minutes away is buyable and one 20 minutes away is not.
        if (cinemaCloseTicketMinutes <= 0) {
            buyable = timeRemain > DateUtils.HOUR_IN_MILLIS;
        } else {
            buyable = timeRemain > cinemaCloseTicketMinutes * 60 * 1000;
        }
        return buyable;
    }

    /**
     * 根据当前位置，计算影院的距离。
     *
     * @param context 上下文
     * @param cinemas 电影院列表
     */
    public static void calcCinemaDistance(@NonNull Context context, @NonNull List<Cinema> cinemas) {
        // With no cinemas or no valid location, the distances are left as they were.
        if (ListUtils.isEmpty(cinemas) || !LocationManager.hasValidLocation()) {
            return;
        }
        double[] point = LocationManager.getLocation(context);
        for (Cinema cinema : cinemas) {
            if (cinema == null) {
                continue;
            }
            // Null entries are skipped; the distance from the current location to the cinema's GCJ
            // point is stored on each cinema.
            GeoPoint userLocation = cinema.getCinemaGeoPointGcj();
            float distance = GeoUtils.distanceBetween(point[0], point[1],
                    userLocation.getLatitudeE6(),
                    userLocation.getLongitudeE6());
            cinema.setDistanceMetres(distance);
        }
    }

    public static List<Cinema> combinFavorCinemas(@NonNull CinemaResult cinemaResult) {
        List<Cinema> ret = new ArrayList<>();
        List<Cinema> favorHotCinemas = cinemaResult.getFaved();
        List<Cinema> favorCinemas = cinemaResult.getFavor();

        // 目前收藏最常去影院只取第一个
        if (!ListUtils.isEmpty(favorHotCinemas)) {
            ret.add(favorHotCinemas.get(0));
        }
        ListUtils.addAll(ret, favorCinemas);
        return ret;
    }

    public static Map<District, List<Cinema>> groupCinemaByDistrict(@Nullable List<Cinema> allCinemas) {
        Map<District, List<Cinema>> data = new HashMap<>();
        if (allCinemas != null) {
            int size = ListUtils.size(allCinemas);
            for (int i = 0; i < size; ++i) {
                // 添加电影院到不同地区
                Cinema cinema = allCinemas.get(i);
                String districtId = cinema.getDistrictId();
                String districtName = cinema.getDistrictName();
                // A fresh District is built for each cinema, so cinemas share a group only if
                // District's equals and hashCode match for the same id and name. Entries must be
                // non-null, and cinemas keep their list order within a group.
                District district = new District(districtId, districtName);
                if (!data.containsKey(district)) {
                    data.put(district, new ArrayList<Cinema>());
                }
                data.get(district).add(cinema);
            }
        }
        return data;
    }

    /** 计算排期的显示状态 */
    public static int getPlanStatus(MoviePlan plan, Cinema cinema, String selectPlanId) {
        int status;
        boolean canBuy = isPlanBuyable(plan.getPlanTimeLong(), NumberUtil.parseInt(cinema.getCloseTicketTime()));
        if (plan.isCanUse()) {
            if (TextUtils.isEmpty(selectPlanId) || !selectPlanId.equals(plan.getPlanId())) {
                if (plan.getStatus() == 0) {
                    status = canBuy ? 0 : 1;
                } else {
                    status = canBuy ? 2 : 1;
                }
            } else {
                status = 4;
            }
        } else {
            status = canBuy ? 3 : 1;
        }
        return status;
    }

}
