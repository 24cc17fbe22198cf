/*
 * Describes one charge activity with its id, price, count, type and a list of ChargeValidityTime
 * entries, and passes between Android components as a Parcelable. The batch id and the validity
 * time are not stored fields. They are read from the first entry of the list, with fallbacks when
 * the list is empty.
 */
package com.brivezo.model.charge;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.ListUtils;

public class ChargeActivity implements Parcelable {
    private int activityId;
    private double price;
    private int count;
    private int activityType;
    private List<ChargeValidityTime> soldList;

    public ChargeActivity() {
    }

    public int getActivityId() {
        return activityId;
    }

    /**
     * Only soldList.get(0) is consulted. When ListUtils.isEmpty reports the list empty, the result
     * is the empty string rather than an exception.
     */
    public String getBatchId(){
        if(!ListUtils.isEmpty(soldList)){
            return soldList.get(0).getBatchId();
        }
        return "";
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public List<ChargeValidityTime> getSoldList() {
        return soldList;
    }

    public void setSoldList(List<ChargeValidityTime> soldList) {
        this.soldList = soldList;
    }

    /**
     * Follows the same first-entry rule as getBatchId, with 0 as the fallback. A caller therefore
     * cannot tell an empty list apart from a validity time of zero.
     */
    public int getValidityTime(){
        if(!ListUtils.isEmpty(soldList)){
            return  soldList.get(0).getValidityTime();
        }
        return 0;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.activityId);
        dest.writeDouble(this.price);
        dest.writeInt(this.count);
        dest.writeInt(this.activityType);
        // Must stay in step with the Parcel constructor: int, double, int, int, then the typed
        // list. A list written as null comes back as null.
        dest.writeTypedList(this.soldList);
    }

    protected ChargeActivity(Parcel in) {
        this.activityId = in.readInt();
        this.price = in.readDouble();
        this.count = in.readInt();
        this.activityType = in.readInt();
        this.soldList = in.createTypedArrayList(ChargeValidityTime.CREATOR);
    }

    public static final Creator<ChargeActivity> CREATOR = new Creator<ChargeActivity>() {
        @Override
        public ChargeActivity createFromParcel(Parcel source) {
            return new ChargeActivity(source);
        }

        @Override
        public ChargeActivity[] newArray(int size) {
            return new ChargeActivity[size];
        }
    };
}
