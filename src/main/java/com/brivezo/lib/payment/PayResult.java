/*
 * Holds a payment result made of status, sign, pay URL and key. It can travel inside a Parcel or
 * Bundle, writing and reading its four fields in one fixed order.
 */
package com.brivezo.lib.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class PayResult implements Parcelable {
    public static final int STATUS_SUCCESS = 0;

    public int status;
    public String sign;
    public String payUrl;
    public String key;

    @Override
    public String toString() {
        return "PayResult{" +
                "status=" + status +
                ", sign='" + sign + '\'' +
                ", payUrl='" + payUrl + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the read order in PayResult(Parcel): status, sign, payUrl,
        // key. A new field must be added at the same position in both places, or every later field
        // reads the wrong value.
        dest.writeInt(this.status);
        dest.writeString(this.sign);
        dest.writeString(this.payUrl);
        dest.writeString(this.key);
    }

    public PayResult() {
    }

    protected PayResult(Parcel in) {
        this.status = in.readInt();
        this.sign = in.readString();
        this.payUrl = in.readString();
        this.key = in.readString();
    }

    public static final Parcelable.Creator<PayResult> CREATOR = new Parcelable.Creator<PayResult>() {
        @Override
        public PayResult createFromParcel(Parcel source) {
            return new PayResult(source);
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };
}
