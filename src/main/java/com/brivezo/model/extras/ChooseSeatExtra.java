package com.brivezo.model.extras;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.TimeUtils;

/**
 * 选座页参数.
 */
public class ChooseSeatExtra implements Parcelable {
    private String movieId;
    private String movieName;
    private String cinemaId;
    private String cinemaName;
    private String closeTicketTime;
    private String planId;
    private String planTime;
    private String hallId;
    private String hallName;
    private String language;
    private String screenType;
    private boolean empty;

    public ChooseSeatExtra() {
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

    public String getCloseTicketTime() {
        return closeTicketTime;
    }

    public void setCloseTicketTime(String closeTicketTime) {
        this.closeTicketTime = closeTicketTime;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanTime() {
        return planTime;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public String getHallId() {
        return hallId;
    }

    public void setHallId(String hallId) {
        this.hallId = hallId;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    /** planTime in milliseconds, -1 when missing or not "yyyy-MM-dd HH:mm:ss". */
    public long getPlanTimeLong() {
        return TimeUtils.parseTime(planTime, "yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.movieId);
        dest.writeString(this.movieName);
        dest.writeString(this.cinemaId);
        dest.writeString(this.cinemaName);
        dest.writeString(this.closeTicketTime);
        dest.writeString(this.planId);
        dest.writeString(this.planTime);
        dest.writeString(this.hallId);
        dest.writeString(this.hallName);
        dest.writeString(this.language);
        dest.writeString(this.screenType);
        dest.writeByte(this.empty ? (byte) 1 : (byte) 0);
    }

    protected ChooseSeatExtra(Parcel in) {
        this.movieId = in.readString();
        this.movieName = in.readString();
        this.cinemaId = in.readString();
        this.cinemaName = in.readString();
        this.closeTicketTime = in.readString();
        this.planId = in.readString();
        this.planTime = in.readString();
        this.hallId = in.readString();
        this.hallName = in.readString();
        this.language = in.readString();
        this.screenType = in.readString();
        this.empty = in.readByte() != 0;
    }

    public static final Creator<ChooseSeatExtra> CREATOR = new Creator<ChooseSeatExtra>() {
        @Override
        public ChooseSeatExtra createFromParcel(Parcel source) {
            return new ChooseSeatExtra(source);
        }

        @Override
        public ChooseSeatExtra[] newArray(int size) {
            return new ChooseSeatExtra[size];
        }
    };
}
