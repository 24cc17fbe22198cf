/*
 * Holds two float figures, an average bound count and a maximum red-packet amount, as a bean that
 * can cross component boundaries in a Parcel.
 */
package com.brivezo.model.red;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Desc:   疯狂观影红包信息
 */
public class RedPacketInfo implements Parcelable {

    private float avgIinvitee;//平均绑定人数

    private float maxRedMoney;//最大优惠红包金额

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // avgIinvitee goes first and maxRedMoney second; the Parcel constructor reads in that
        // order, and because both are floats a mismatch would swap the two values without any
        // error.
        dest.writeFloat(this.avgIinvitee);
        dest.writeFloat(this.maxRedMoney);
    }

    public RedPacketInfo() {
    }

    protected RedPacketInfo(Parcel in) {
        this.avgIinvitee = in.readFloat();
        this.maxRedMoney = in.readFloat();
    }

    /**
     * Static CREATOR that rebuilds RedPacketInfo objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<RedPacketInfo> CREATOR = new Parcelable.Creator<RedPacketInfo>() {
        @Override
        public RedPacketInfo createFromParcel(Parcel source) {
            return new RedPacketInfo(source);
        }

        @Override
        public RedPacketInfo[] newArray(int size) {
            return new RedPacketInfo[size];
        }
    };

    public float getAvgIinvitee() {
        return avgIinvitee;
    }

    public void setAvgIinvitee(float avgIinvitee) {
        this.avgIinvitee = avgIinvitee;
    }

    public float getMaxRedMoney() {
        return maxRedMoney;
    }

    public void setMaxRedMoney(float maxRedMoney) {
        this.maxRedMoney = maxRedMoney;
    }

    @Override
    public String toString() {
        return "RedPacketInfo{" +
                "avgIinvitee=" + avgIinvitee +
                ", maxRedMoney=" + maxRedMoney +
                '}';
    }
}
