package com.brivezo.model.movie;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivezo.model.cinema.Cinema;

import unnamed.TimeUtils;

/**
 * 排期.
 */
public class MoviePlan implements Parcelable {
    private String planId;
    private String planTime;
    private String hallNo;
    private String hallName;
    private String language;
    private String screenType;
    private double vipPrice;
    private double standardPrice;
    private String shortTitle;
    private int status;
    private boolean canUse;
    private Movie movie;
    private Cinema cinema;

    public MoviePlan() {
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

    public String getHallNo() {
        return hallNo;
    }

    public void setHallNo(String hallNo) {
        this.hallNo = hallNo;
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

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public double getStandardPrice() {
        return standardPrice;
    }

    public void setStandardPrice(double standardPrice) {
        this.standardPrice = standardPrice;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    public Movie getMovie() {
        return movie;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    public Cinema getCinema() {
        return cinema;
    }

    public void setCinema(Cinema cinema) {
        this.cinema = cinema;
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
        dest.writeString(this.planId);
        dest.writeString(this.planTime);
        dest.writeString(this.hallNo);
        dest.writeString(this.hallName);
        dest.writeString(this.language);
        dest.writeString(this.screenType);
        dest.writeDouble(this.vipPrice);
        dest.writeDouble(this.standardPrice);
        dest.writeString(this.shortTitle);
        dest.writeInt(this.status);
        dest.writeByte(this.canUse ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.movie, flags);
        dest.writeParcelable(this.cinema, flags);
    }

    protected MoviePlan(Parcel in) {
        this.planId = in.readString();
        this.planTime = in.readString();
        this.hallNo = in.readString();
        this.hallName = in.readString();
        this.language = in.readString();
        this.screenType = in.readString();
        this.vipPrice = in.readDouble();
        this.standardPrice = in.readDouble();
        this.shortTitle = in.readString();
        this.status = in.readInt();
        this.canUse = in.readByte() != 0;
        this.movie = in.readParcelable(Movie.class.getClassLoader());
        this.cinema = in.readParcelable(Cinema.class.getClassLoader());
    }

    public static final Creator<MoviePlan> CREATOR = new Creator<MoviePlan>() {
        @Override
        public MoviePlan createFromParcel(Parcel source) {
            return new MoviePlan(source);
        }

        @Override
        public MoviePlan[] newArray(int size) {
            return new MoviePlan[size];
        }
    };
}
