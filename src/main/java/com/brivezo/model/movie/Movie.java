package com.brivezo.model.movie;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.TimeUtils;

/**
 * 影片.
 */
public class Movie implements Parcelable {
    private String movieId;
    private String movieName;
    private String pathVerticalS;
    private String bigPosterPath;
    private String crazyPosterPath;
    private String valueRatio;//推荐度
    private String title;
    private String intro;
    private String publishTime;
    private String movieLength;//分钟
    private int saw;//1 = 看过
    private int canBuyCnt;
    private MovieTrailer trailer;

    public Movie() {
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

    public String getPathVerticalS() {
        return pathVerticalS;
    }

    public void setPathVerticalS(String pathVerticalS) {
        this.pathVerticalS = pathVerticalS;
    }

    public String getBigPosterPath() {
        return bigPosterPath;
    }

    public void setBigPosterPath(String bigPosterPath) {
        this.bigPosterPath = bigPosterPath;
    }

    public String getCrazyPosterPath() {
        return crazyPosterPath;
    }

    public void setCrazyPosterPath(String crazyPosterPath) {
        this.crazyPosterPath = crazyPosterPath;
    }

    public String getValueRatio() {
        return valueRatio;
    }

    public void setValueRatio(String valueRatio) {
        this.valueRatio = valueRatio;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getMovieLength() {
        return movieLength;
    }

    public void setMovieLength(String movieLength) {
        this.movieLength = movieLength;
    }

    public int getSaw() {
        return saw;
    }

    public void setSaw(int saw) {
        this.saw = saw;
    }

    public int getCanBuyCnt() {
        return canBuyCnt;
    }

    public void setCanBuyCnt(int canBuyCnt) {
        this.canBuyCnt = canBuyCnt;
    }

    public MovieTrailer getTrailer() {
        return trailer;
    }

    public void setTrailer(MovieTrailer trailer) {
        this.trailer = trailer;
    }

    /** publishTime in milliseconds, -1 when missing or not "yyyy-MM-dd". */
    public long getPublishTimeLong() {
        return TimeUtils.parseTime(publishTime, "yyyy-MM-dd");
    }

    /** Equal by movieId, so a movie holding only its id matches the loaded one. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Movie that = (Movie) o;
        return movieId != null ? movieId.equals(that.movieId) : that.movieId == null;
    }

    @Override
    public int hashCode() {
        return movieId != null ? movieId.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.movieId);
        dest.writeString(this.movieName);
        dest.writeString(this.pathVerticalS);
        dest.writeString(this.bigPosterPath);
        dest.writeString(this.crazyPosterPath);
        dest.writeString(this.valueRatio);
        dest.writeString(this.title);
        dest.writeString(this.intro);
        dest.writeString(this.publishTime);
        dest.writeString(this.movieLength);
        dest.writeInt(this.saw);
        dest.writeInt(this.canBuyCnt);
        dest.writeParcelable(this.trailer, flags);
    }

    protected Movie(Parcel in) {
        this.movieId = in.readString();
        this.movieName = in.readString();
        this.pathVerticalS = in.readString();
        this.bigPosterPath = in.readString();
        this.crazyPosterPath = in.readString();
        this.valueRatio = in.readString();
        this.title = in.readString();
        this.intro = in.readString();
        this.publishTime = in.readString();
        this.movieLength = in.readString();
        this.saw = in.readInt();
        this.canBuyCnt = in.readInt();
        this.trailer = in.readParcelable(MovieTrailer.class.getClassLoader());
    }

    public static final Creator<Movie> CREATOR = new Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel source) {
            return new Movie(source);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };
}
