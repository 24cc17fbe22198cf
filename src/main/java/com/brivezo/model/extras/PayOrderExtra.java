package com.brivezo.model.extras;

import unnamed.TimeUtils;

/**
 * Order info shown by the pay dialogs.
 */
public class PayOrderExtra {
    private String movieId;
    private String movieName;
    private String planTime;
    private String screenType;
    private String language;
    private String cinemaId;
    private String cinemaName;
    private String hallName;
    private String seatInfo;
    private String orderId;

    public PayOrderExtra() {
    }

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getPlanTime() {
        return planTime;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCinemaId() {
        return cinemaId;
    }

    public void setCinemaId(String cinemaId) {
        this.cinemaId = cinemaId;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public String getSeatInfo() {
        return seatInfo;
    }

    public void setSeatInfo(String seatInfo) {
        this.seatInfo = seatInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /** planTime in milliseconds, -1 when missing or not "yyyy-MM-dd HH:mm:ss". */
    public long getPlanTimeLong() {
        return TimeUtils.parseTime(planTime, "yyyy-MM-dd HH:mm:ss");
    }
}
