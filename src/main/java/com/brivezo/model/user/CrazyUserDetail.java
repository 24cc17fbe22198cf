package com.brivezo.model.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 疯狂观影账号资料.
 */
public class CrazyUserDetail implements Parcelable {
    private int userId;
    private String nickName;
    private String headimg;
    private int sex;//0 女, 1 男
    private int cityId;
    private String cityName;

    public CrazyUserDetail() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeString(this.nickName);
        dest.writeString(this.headimg);
        dest.writeInt(this.sex);
        dest.writeInt(this.cityId);
        dest.writeString(this.cityName);
    }

    protected CrazyUserDetail(Parcel in) {
        this.userId = in.readInt();
        this.nickName = in.readString();
        this.headimg = in.readString();
        this.sex = in.readInt();
        this.cityId = in.readInt();
        this.cityName = in.readString();
    }

    public static final Creator<CrazyUserDetail> CREATOR = new Creator<CrazyUserDetail>() {
        @Override
        public CrazyUserDetail createFromParcel(Parcel source) {
            return new CrazyUserDetail(source);
        }

        @Override
        public CrazyUserDetail[] newArray(int size) {
            return new CrazyUserDetail[size];
        }
    };
}
