package com.brivezo.model.card;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cinephile card rule; cinemas holds the cinema id(s).
 */
public class Rule implements Parcelable {
    private String cinemas;

    public Rule() {
    }

    public String getCinemas() {
        return cinemas;
    }

    public void setCinemas(String cinemas) {
        this.cinemas = cinemas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cinemas);
    }

    protected Rule(Parcel in) {
        this.cinemas = in.readString();
    }

    public static final Creator<Rule> CREATOR = new Creator<Rule>() {
        @Override
        public Rule createFromParcel(Parcel source) {
            return new Rule(source);
        }

        @Override
        public Rule[] newArray(int size) {
            return new Rule[size];
        }
    };
}
