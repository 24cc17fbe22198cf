/*
 * Carries a peripheral-goods order, with its number, overall state, notification link,
 * post-payment callback link and payment method, as a fastjson-filled bean that can also travel in
 * a Parcel. All five fields are Strings, written and read back in one fixed order. With no equals
 * or hashCode override, two instances are equal only when they are the same object.
 */
package com.brivezo.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Desc:周边订单信息
 */
public class PeripheryOrder implements Parcelable {

    private String komovieState;//	全局状态
    private String orderNo;//	周边订单号
    private String notifyUrl;//	通知 回调链接
    /**
     * Pins the JSON key to callback_url for fastjson, whatever name it would take from the
     * accessors.
     */
    @JSONField(name = "callback_url")
    private String callback_url;//	支付完成回调跳转地址
    private String payMethod;//	支付方式

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Layout is komovieState, orderNo, notifyUrl, callback_url, payMethod; the Parcel constructor
     * reads them in this same order, and a null String comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.komovieState);
        dest.writeString(this.orderNo);
        dest.writeString(this.notifyUrl);
        dest.writeString(this.callback_url);
        dest.writeString(this.payMethod);
    }

    public PeripheryOrder() {
    }

    protected PeripheryOrder(Parcel in) {
        this.komovieState = in.readString();
        this.orderNo = in.readString();
        this.notifyUrl = in.readString();
        this.callback_url = in.readString();
        this.payMethod = in.readString();
    }

    /**
     * Static CREATOR the platform uses to rebuild PeripheryOrder objects and arrays from a Parcel.
     */
    public static final Creator<PeripheryOrder> CREATOR = new Creator<PeripheryOrder>() {
        @Override
        public PeripheryOrder createFromParcel(Parcel source) {
            return new PeripheryOrder(source);
        }

        @Override
        public PeripheryOrder[] newArray(int size) {
            return new PeripheryOrder[size];
        }
    };

    public String getKomovieState() {
        return komovieState;
    }

    public void setKomovieState(String komovieState) {
        this.komovieState = komovieState;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getCallback_url() {
        return callback_url;
    }

    public void setCallback_url(String callback_url) {
        this.callback_url = callback_url;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Labels the callback_url field as callBackUrl, so log output differs from the JSON key.
     */
    @Override
    public String toString() {
        return "PeripheryOrder{" +
                "komovieState='" + komovieState + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", callBackUrl='" + callback_url + '\'' +
                ", payMethod='" + payMethod + '\'' +
                '}';
    }
}
