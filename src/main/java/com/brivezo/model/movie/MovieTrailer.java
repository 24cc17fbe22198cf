package com.brivezo.model.movie;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预告片 (media_Convert).
 */
public class MovieTrailer implements Parcelable {
    private String trailerPath;

    public MovieTrailer() {
    }

    public String getTrailerPath() {
        return trailerPath;
    }

    public void setTrailerPath(String trailerPath) {
        this.trailerPath = trailerPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.trailerPath);
    }

    protected MovieTrailer(Parcel in) {
        this.trailerPath = in.readString();
    }

    public static final Creator<MovieTrailer> CREATOR = new Creator<MovieTrailer>() {
        @Override
        public MovieTrailer createFromParcel(Parcel source) {
            return new MovieTrailer(source);
        }

        @Override
        public MovieTrailer[] newArray(int size) {
            return new MovieTrailer[size];
        }
    };
}
