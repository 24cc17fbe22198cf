/*
 * Parcelable holder for an invitee count and a total red-packet amount. writeToParcel writes the
 * int and then the double, and the Parcel constructor reads them in that same order; changing one
 * side alone would misread both values.
 */
package com.brivezo.model.invite;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 邀请码统计
 */
public class ICodeCount implements Parcelable {
    //邀请人数
    private int inviteeCount;
    //红包金额
    private double redTotal;

    public int getInviteeCount() {
        return inviteeCount;
    }

    public void setInviteeCount(int inviteeCount) {
        this.inviteeCount = inviteeCount;
    }

    public double getRedTotal() {
        return redTotal;
    }

    public void setRedTotal(double redTotal) {
        this.redTotal = redTotal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.inviteeCount);
        dest.writeDouble(this.redTotal);
    }

    public ICodeCount() {
    }

    protected ICodeCount(Parcel in) {
        this.inviteeCount = in.readInt();
        // The read order must mirror writeToParcel: the int first, then the double.
        this.redTotal = in.readDouble();
    }

    /**
     * Android finds this factory by the field name CREATOR.
     */
    public static final Parcelable.Creator<ICodeCount> CREATOR = new Parcelable.Creator<ICodeCount>() {
        @Override
        public ICodeCount createFromParcel(Parcel source) {
            return new ICodeCount(source);
        }

        @Override
        public ICodeCount[] newArray(int size) {
            return new ICodeCount[size];
        }
    };
}
