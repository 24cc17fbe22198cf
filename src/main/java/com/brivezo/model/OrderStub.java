package com.brivezo.model;

import unnamed.TimeUtils;

/**
 * 影票存根 (stub_Query).
 */
public class OrderStub {
    private String id;
    private String movieId;
    private String movieName;
    private String cinemaName;
    private String planTime;
    private String seatInfo;
    private String posterPath;
    private String commentContent;

    public OrderStub() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCinemaName() {
        return cinemaName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public String getPlanTime() {
        return planTime;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public String getSeatInfo() {
        return seatInfo;
    }

    public void setSeatInfo(String seatInfo) {
        this.seatInfo = seatInfo;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    /** planTime in milliseconds, -1 when missing or not "yyyy-MM-dd HH:mm:ss". */
    public long getPlanTimeLong() {
        return TimeUtils.parseTime(planTime, "yyyy-MM-dd HH:mm:ss");
    }
}
