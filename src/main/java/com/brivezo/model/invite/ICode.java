/*
 * Parcelable holder pairing a red-packet string with an invite Code so both can pass between
 * Android components. writeToParcel writes red and then the code, and the Parcel constructor reads
 * them back in that same order, which the two must keep.
 */
package com.brivezo.model.invite;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 邀请码
 */
public class ICode implements Parcelable {
    //红包
    private String red;
    //邀请码
    private Code inviteCode;

    public String getRed() {
        return red;
    }

    public void setRed(String red) {
        this.red = red;
    }

    public Code getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(Code inviteCode) {
        this.inviteCode = inviteCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.red);
        dest.writeParcelable(this.inviteCode, flags);
    }

    public ICode() {
    }

    protected ICode(Parcel in) {
        this.red = in.readString();
        // Code's class loader is needed to rebuild the nested parcelable.
        this.inviteCode = in.readParcelable(Code.class.getClassLoader());
    }

    /**
     * Android looks up this static field by the name CREATOR to unmarshal instances.
     */
    public static final Parcelable.Creator<ICode> CREATOR = new Parcelable.Creator<ICode>() {
        @Override
        public ICode createFromParcel(Parcel source) {
            return new ICode(source);
        }

        @Override
        public ICode[] newArray(int size) {
            return new ICode[size];
        }
    };
}
