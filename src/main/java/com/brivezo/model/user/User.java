/*
 * Holds a user's session, id, name, creation time and an optional linked account detail with its
 * payment settings, as a bean that is also Parcelable. getUserId prefers the linked detail's id,
 * while equals, hashCode and the parcel use the stored userId field, so the value callers read can
 * differ from the one used for equality. The parcel order is fixed in writeToParcel and mirrored
 * by the Parcel constructor.
 */
package com.brivezo.model.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Desc:   用户
 */
public class User implements Parcelable {

    private String lastSession;//session
    private int userId;//用户id
    private String userName;//用户名
    private boolean crazycardFirstLogin;//是否第一次使用绑定疯狂观影账号登录
    private String createTime;

    private CrazyUserDetail crazyUserDetail;//用户疯狂观影账号
    /**
     * Stored on its own, not computed from crazyUserDetail, so the flag and the object can
     * disagree unless callers set both.
     */
    private boolean hasCrazyUserDetail;//是否绑定过疯狂观影账号

    private int crazyPayfortype;//代付自动支付
    private String crazyPayforPassword;//代付自动票密码
    public String getLastSession() {
        return lastSession;
    }

    public void setLastSession(String lastSession) {
        this.lastSession = lastSession;
    }

    /**
     * With a detail set its id wins: a stored userId of 5 and a detail id of 9 return 9; only a
     * null detail lets the stored userId through.
     */
    public int getUserId() {
        return crazyUserDetail != null ? crazyUserDetail.getUserId() : userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isCrazycardFirstLogin() {
        return crazycardFirstLogin;
    }

    public void setCrazycardFirstLogin(boolean crazycardFirstLogin) {
        this.crazycardFirstLogin = crazycardFirstLogin;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public CrazyUserDetail getCrazyUserDetail() {
        return crazyUserDetail;
    }

    public void setCrazyUserDetail(CrazyUserDetail crazyUserDetail) {
        this.crazyUserDetail = crazyUserDetail;
    }

    public boolean isHasCrazyUserDetail() {
        return hasCrazyUserDetail;
    }

    public void setHasCrazyUserDetail(boolean hasCrazyUserDetail) {
        this.hasCrazyUserDetail = hasCrazyUserDetail;
    }

    public int getCrazyPayfortype() {
        return crazyPayfortype;
    }

    public void setCrazyPayfortype(int crazyPayfortype) {
        this.crazyPayfortype = crazyPayfortype;
    }

    public String getCrazyPayforPassword() {
        return crazyPayforPassword;
    }

    public void setCrazyPayforPassword(String crazyPayforPassword) {
        this.crazyPayforPassword = crazyPayforPassword;
    }

    /**
     * Compares the stored userId field, not getUserId, so a linked detail has no effect on
     * equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        return userId == user.userId;

    }



    /**
     * Returns the raw userId, in step with equals.
     */
    @Override
    public int hashCode() {
        return userId;
    }

    /**
     * Shows only the first four fields; createTime, the detail and the payment fields are left
     * out.
     */
    @Override
    public String toString() {
        return "User{" +
                "lastSession='" + lastSession + '\'' +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", crazycardFirstLogin=" + crazycardFirstLogin +
                '}';
    }

    public User() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the parcel layout; booleans are one byte, and the detail is nested, with null
     * allowed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lastSession);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeByte(this.crazycardFirstLogin ? (byte) 1 : (byte) 0);
        dest.writeString(this.createTime);
        dest.writeParcelable(this.crazyUserDetail, flags);
        dest.writeByte(this.hasCrazyUserDetail ? (byte) 1 : (byte) 0);
        dest.writeInt(this.crazyPayfortype);
        dest.writeString(this.crazyPayforPassword);
    }

    protected User(Parcel in) {
        this.lastSession = in.readString();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.crazycardFirstLogin = in.readByte() != 0;
        this.createTime = in.readString();
        // The class loader lets the Parcel resolve CrazyUserDetail's CREATOR; a null detail comes
        // back as null.
        this.crazyUserDetail = in.readParcelable(CrazyUserDetail.class.getClassLoader());
        this.hasCrazyUserDetail = in.readByte() != 0;
        this.crazyPayfortype = in.readInt();
        this.crazyPayforPassword = in.readString();
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
