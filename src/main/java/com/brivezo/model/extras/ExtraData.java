package com.brivezo.model.extras;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Content ids passed to a screen (deep link extras).
 */
public class ExtraData implements Parcelable {
    private String contentId;
    private String contentId2;
    private String contentId3;

    public ExtraData() {
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId2() {
        return contentId2;
    }

    public void setContentId2(String contentId2) {
        this.contentId2 = contentId2;
    }

    public String getContentId3() {
        return contentId3;
    }

    public void setContentId3(String contentId3) {
        this.contentId3 = contentId3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contentId);
        dest.writeString(this.contentId2);
        dest.writeString(this.contentId3);
    }

    protected ExtraData(Parcel in) {
        this.contentId = in.readString();
        this.contentId2 = in.readString();
        this.contentId3 = in.readString();
    }

    public static final Creator<ExtraData> CREATOR = new Creator<ExtraData>() {
        @Override
        public ExtraData createFromParcel(Parcel source) {
            return new ExtraData(source);
        }

        @Override
        public ExtraData[] newArray(int size) {
            return new ExtraData[size];
        }
    };
}
