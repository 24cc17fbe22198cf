/*
 * Holds one ticket order as a plain bean: id, type, status, amount, phone number, seats and their
 * count, the showing plan, final pickup codes with their labels, and two binding fields that
 * fastjson reads from snake_case keys. Equality and hashing rest on orderId alone, so orders with
 * the same id merge in sets and maps whatever their other fields hold. The object also crosses
 * Android component boundaries as a Parcelable: writeToParcel fixes a field order that the Parcel
 * constructor must read back exactly, and CREATOR ties the two together.
 */
package com.brivezo.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.brivezo.model.movie.MoviePlan;

/**
 * Desc:   订单
 */
public class Order implements Parcelable {

    protected String orderId;//订单Id
    /**
     * Type is parcelled right after orderId but is left out of equals, hashCode and toString.
     */
    private int type;//订单类型
    protected String orderStatus;//订单状态
    protected double money;//订单金额
    protected String mobile;//接受手机号

    //是否为空订单
    protected boolean isEmpty;

    private String seatInfo;//座位信息
    private int count;//座位数量
    private MoviePlan plan;//影片场次
    private String finalTicketNo;//最终取票号
    private String finalVerifyCode;//最终验证码
    private String finalTicketNoName;//最终取票号名字
    private String finalVerifyCodeName;//最终验证码名字

    /**
     * Maps the JSON key relation_num onto this camelCase field when fastjson reads or writes the
     * order.
     */
    @JSONField(name = "relation_num")
    private int relationNum;//疯狂观影绑定卡数量

    /**
     * Same mapping for relation_type, which fastjson binds to a boolean.
     */
    @JSONField(name = "relation_type")
    private boolean relationType;//是否绑定疯狂观影

    /**
     * Hashes orderId only, in step with equals; a null id gives 31 * 1 + 0 = 31, and the id "A"
     * gives 31 + 65 = 96.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((orderId == null) ? 0 : orderId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so an instance of a subclass never equals a plain Order, even with
        // the same orderId.
        if (getClass() != obj.getClass())
            return false;
        Order other = (Order) obj;
        // Two orders whose ids are both null count as equal.
        if (orderId == null) {
            if (other.orderId != null)
                return false;
        } else if (!orderId.equals(other.orderId))
            return false;
        return true;
    }


    /**
     * Includes the phone number and the pickup codes but not type.
     */
    @Override
    public String toString() {
        return "Order{" +
                "orderId='" + orderId + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", money=" + money +
                ", mobile='" + mobile + '\'' +
                ", isEmpty=" + isEmpty +
                ", seatInfo='" + seatInfo + '\'' +
                ", count=" + count +
                ", plan=" + plan +
                ", finalTicketNo='" + finalTicketNo + '\'' +
                ", finalVerifyCode='" + finalVerifyCode + '\'' +
                ", finalTicketNoName='" + finalTicketNoName + '\'' +
                ", finalVerifyCodeName='" + finalVerifyCodeName + '\'' +
                ", relationNum=" + relationNum +
                ", relationType=" + relationType +
                '}';
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns the stored flag only; nothing here derives it from the other fields, so whoever
     * builds the order must set it.
     */
    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public String getSeatInfo() {
        return seatInfo;
    }

    public void setSeatInfo(String seatInfo) {
        this.seatInfo = seatInfo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public MoviePlan getPlan() {
        return plan;
    }

    public void setPlan(MoviePlan plan) {
        this.plan = plan;
    }

    public String getFinalTicketNo() {
        return finalTicketNo;
    }

    public void setFinalTicketNo(String finalTicketNo) {
        this.finalTicketNo = finalTicketNo;
    }

    public String getFinalVerifyCode() {
        return finalVerifyCode;
    }

    public void setFinalVerifyCode(String finalVerifyCode) {
        this.finalVerifyCode = finalVerifyCode;
    }

    public String getFinalTicketNoName() {
        return finalTicketNoName;
    }

    public void setFinalTicketNoName(String finalTicketNoName) {
        this.finalTicketNoName = finalTicketNoName;
    }

    public String getFinalVerifyCodeName() {
        return finalVerifyCodeName;
    }

    public void setFinalVerifyCodeName(String finalVerifyCodeName) {
        this.finalVerifyCodeName = finalVerifyCodeName;
    }

    public int getRelationNum() {
        return relationNum;
    }

    public void setRelationNum(int relationNum) {
        this.relationNum = relationNum;
    }

    public boolean isRelationType() {
        return relationType;
    }

    public void setRelationType(boolean relationType) {
        this.relationType = relationType;
    }

    /**
     * Leaves every field at its default: null strings and plan, zero numbers, false flags.
     */
    public Order() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the parcel layout; booleans go out as a single byte, 1 or 0. Adding,
     * removing or reordering a field here without the same change in the Parcel constructor shifts
     * every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeInt(this.type);
        dest.writeString(this.orderStatus);
        dest.writeDouble(this.money);
        dest.writeString(this.mobile);
        dest.writeByte(this.isEmpty ? (byte) 1 : (byte) 0);
        dest.writeString(this.seatInfo);
        dest.writeInt(this.count);
        // writeParcelable nests the plan with its own writeToParcel, and a null plan is written as
        // a null marker.
        dest.writeParcelable(this.plan, flags);
        dest.writeString(this.finalTicketNo);
        dest.writeString(this.finalVerifyCode);
        dest.writeString(this.finalTicketNoName);
        dest.writeString(this.finalVerifyCodeName);
        dest.writeInt(this.relationNum);
        dest.writeByte(this.relationType ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields back in writeToParcel's order; any nonzero byte reads as true.
     */
    protected Order(Parcel in) {
        this.orderId = in.readString();
        this.type = in.readInt();
        this.orderStatus = in.readString();
        this.money = in.readDouble();
        this.mobile = in.readString();
        this.isEmpty = in.readByte() != 0;
        this.seatInfo = in.readString();
        this.count = in.readInt();
        // MoviePlan's class loader lets the Parcel find the nested type's CREATOR; a null plan
        // written earlier comes back as null.
        this.plan = in.readParcelable(MoviePlan.class.getClassLoader());
        this.finalTicketNo = in.readString();
        this.finalVerifyCode = in.readString();
        this.finalTicketNoName = in.readString();
        this.finalVerifyCodeName = in.readString();
        this.relationNum = in.readInt();
        this.relationType = in.readByte() != 0;
    }

    /**
     * The platform looks up this static CREATOR field to rebuild Orders and Order arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
