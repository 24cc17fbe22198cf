/*
 * Action names for cacheable requests, kept as constants so callers share one spelling; fields of
 * an interface are implicitly public static final.
 */
package com.brivezo.net.cache;

/**
 * Request cache config
 */
public interface CacheConstants {

    String BANNER_QUERY = "banner_query";

    String CINEMA_DETAIL_QUERY = "cinema_detail_query";

    /**
     * Constant names don't always echo their values, as here and with HALL_QUERY holding
     * "seat_Hall", so trace usage by the string value as well as by the name.
     */
    String CINEMA_FEATURES = "cinema_firebird";

    String CINEMA_IN_CITY = "cinema_in_city";

    String CINEMA_IN_CITY_FOR_MOVIE = "cinema_in_city_for_movie";

    String CINEMA_PHOTOS_QUERY = "cinema_photos_query";

    String HALL_QUERY = "seat_Hall";

    String MOVIE_CINEMA_QUERY = "movie_cinema_query";

    String MOVIE_CITY_QUERY = "movie_city_query";

    String MOVIE_COMING_QUERY = "movie_coming_query";

    String MOVIE_DETAIL_QUERY = "movie_detail_query";

    String MOVIE_LINES_QUERY = "dialogue_Query";

    String MOVIE_MEDIA_QUERY = "movie_media_query";

    String MOVIE_MUSIC_QUERY = "movie_music_query";

    String MOVIE_PHOTOS_QUERY = "movie_photos_query";

    String MOVIE_TRAILER_QUERY = "movie_trailer_query";

    String MOVIE_MEMBER_QUERY = "movie_Members";

    String MOVIE_PLANS = "movie_plans";

    String PATCH_QUERY = "patch_query";

    String PLAN_DATE = "plan_Date";

    String PLAN_DETAIL = "plan_detail";

    String PLAN_QUERY = "plan_query";

    String SPLASH_QUERY = "splash_query";

    String STAR_DETAIL_QUERY = "star_detail_query";

    String STAR_MOVIES_QUERY = "star_movies_query";

    String VERSION_QUERY = "version_query";
}
