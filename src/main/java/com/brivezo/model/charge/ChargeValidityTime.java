package com.brivezo.model.charge;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sold batch of a charge activity.
 */
public class ChargeValidityTime implements Parcelable {
    private String batchId;
    private int validityTime;

    public ChargeValidityTime() {
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public int getValidityTime() {
        return validityTime;
    }

    public void setValidityTime(int validityTime) {
        this.validityTime = validityTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.batchId);
        dest.writeInt(this.validityTime);
    }

    protected ChargeValidityTime(Parcel in) {
        this.batchId = in.readString();
        this.validityTime = in.readInt();
    }

    public static final Creator<ChargeValidityTime> CREATOR = new Creator<ChargeValidityTime>() {
        @Override
        public ChargeValidityTime createFromParcel(Parcel source) {
            return new ChargeValidityTime(source);
        }

        @Override
        public ChargeValidityTime[] newArray(int size) {
            return new ChargeValidityTime[size];
        }
    };
}
