package com.brivezo.model.invite;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 邀请码.
 */
public class Code implements Parcelable {
    private String inviteCode;
    private int times;//可用次数
    private int useTimes;//已用次数
    private int status;

    public Code() {
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getUseTimes() {
        return useTimes;
    }

    public void setUseTimes(int useTimes) {
        this.useTimes = useTimes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.inviteCode);
        dest.writeInt(this.times);
        dest.writeInt(this.useTimes);
        dest.writeInt(this.status);
    }

    protected Code(Parcel in) {
        this.inviteCode = in.readString();
        this.times = in.readInt();
        this.useTimes = in.readInt();
        this.status = in.readInt();
    }

    public static final Creator<Code> CREATOR = new Creator<Code>() {
        @Override
        public Code createFromParcel(Parcel source) {
            return new Code(source);
        }

        @Override
        public Code[] newArray(int size) {
            return new Code[size];
        }
    };
}
