/*
 * Wraps a fastjson JSONObject of discount red-packet data and reads two amounts out of it on
 * demand; the whole object goes into a Parcel through Java serialization.
 */
package com.brivezo.model.red;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import unnamed.JSONUtils;

/**
 * Desc:   绑卡用户优惠红包
 */
public class RedPacket implements Parcelable {

    private JSONObject myRed;//优惠红包信息

    public JSONObject getMyRed() {
        return myRed;
    }

    public void setMyRed(JSONObject myRed) {
        this.myRed = myRed;
    }

    /**
     * Reads the key limitlMoney as spelled here; with no object set it returns 0 without calling
     * JSONUtils.
     */
    public double getIimitlMoney() {
        return myRed != null ? JSONUtils.getDouble(myRed, "limitlMoney") : 0;
    }

    public double getBalance() {
        return myRed != null ? JSONUtils.getDouble(myRed, "balance") : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes the entire JSONObject, so every key it holds travels, not just the two the
        // getters read; a null object is written and read back as null.
        dest.writeSerializable(this.myRed);
    }

    public RedPacket() {
    }

    protected RedPacket(Parcel in) {
        this.myRed = (JSONObject) in.readSerializable();
    }

    public static final Parcelable.Creator<RedPacket> CREATOR = new Parcelable.Creator<RedPacket>() {
        @Override
        public RedPacket createFromParcel(Parcel source) {
            return new RedPacket(source);
        }

        @Override
        public RedPacket[] newArray(int size) {
            return new RedPacket[size];
        }
    };
}
