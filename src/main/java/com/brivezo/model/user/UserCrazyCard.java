/*
 * Holds a user's linked card settings: a payment-password flag, a payment mode, a nickname and the
 * card's city id and name. It is a bean that can also travel in a Parcel, with writeToParcel and
 * the Parcel constructor sharing one field order.
 */
package com.brivezo.model.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Desc:   疯狂观影卡信息
 */
public class UserCrazyCard implements Parcelable {

    //疯狂观影卡信息
    private int crazyPayForPassword;//疯狂观影支付密码是否设置
    /**
     * Int code for the payment mode; no values for it are defined in this class.
     */
    private int crazyPayForType;//疯狂观影代付方式
    private String crazyNickName;//绑定疯狂观影账号昵称


    //疯狂观影绑定卡所在城市
    private int cityId;
    /**
     * cityId and cityName are set separately; nothing here keeps them matched.
     */
    private String cityName;

    public int getCrazyPayForPassword() {
        return crazyPayForPassword;
    }

    public void setCrazyPayForPassword(int crazyPayForPassword) {
        this.crazyPayForPassword = crazyPayForPassword;
    }

    public int getCrazyPayForType() {
        return crazyPayForType;
    }

    public void setCrazyPayForType(int crazyPayForType) {
        this.crazyPayForType = crazyPayForType;
    }

    public String getCrazyNickName() {
        return crazyNickName;
    }

    public void setCrazyNickName(String crazyNickName) {
        this.crazyNickName = crazyNickName;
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

    /**
     * Prints under the label CrazyBean rather than the class name, which matters when searching
     * logs.
     */
    @Override
    public String toString() {
        return "CrazyBean{" +
                "crazyPayForPassword=" + crazyPayForPassword +
                ", crazyPayForType=" + crazyPayForType +
                ", crazyNickName='" + crazyNickName + '\'' +
                ", cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The three crazy-pay fields are written first, followed by cityId and cityName, in this
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mixed int and String writes mean the reader must match types as well as order; reading a
        // String where an int was written misaligns every later field.
        dest.writeInt(this.crazyPayForPassword);
        dest.writeInt(this.crazyPayForType);
        dest.writeString(this.crazyNickName);
        dest.writeInt(this.cityId);
        dest.writeString(this.cityName);
    }

    /**
     * Leaves ints at 0 and strings null until the setters fill them.
     */
    public UserCrazyCard() {
    }

    /**
     * Reads back the fields in the order writeToParcel wrote them.
     */
    protected UserCrazyCard(Parcel in) {
        this.crazyPayForPassword = in.readInt();
        this.crazyPayForType = in.readInt();
        this.crazyNickName = in.readString();
        this.cityId = in.readInt();
        this.cityName = in.readString();
    }

    /**
     * Static CREATOR the platform uses to rebuild cards and card arrays from a Parcel.
     */
    public static final Creator<UserCrazyCard> CREATOR = new Creator<UserCrazyCard>() {
        @Override
        public UserCrazyCard createFromParcel(Parcel source) {
            return new UserCrazyCard(source);
        }

        @Override
        public UserCrazyCard[] newArray(int size) {
            return new UserCrazyCard[size];
        }
    };
}
