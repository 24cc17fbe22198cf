/*
 * Holds one card's detail record: start and expiry times as longs, a remaining remind count, a
 * count, text for the crazy level, the money saved and the cinemas, and a list of Rule entries.
 * Besides plain accessors, it implements Parcelable, so an instance can be flattened into an
 * Android Parcel and rebuilt through CREATOR. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order.
 */
package com.brivezo.model.card;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CardDetail implements Parcelable{

	private long startDate;
	private long expireDate;
	private int remindCount;//剩余提醒次数
	private int count;
	private String crazyLevelDesc;//疯狂程度
	private String saveMoney;//累计节省的钱数
	private String cinemas;
	private List<Rule> rules;

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(long expireDate) {
		this.expireDate = expireDate;
	}

	public int getRemindCount() {
		return remindCount;
	}

	public void setRemindCount(int remindCount) {
		this.remindCount = remindCount;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getCrazyLevelDesc() {
		return crazyLevelDesc;
	}

	public void setCrazyLevelDesc(String crazyLevelDesc) {
		this.crazyLevelDesc = crazyLevelDesc;
	}

	public String getSaveMoney() {
		return saveMoney;
	}

	public void setSaveMoney(String saveMoney) {
		this.saveMoney = saveMoney;
	}

	public String getCinemas() {
		return cinemas;
	}

	public void setCinemas(String cinemas) {
		this.cinemas = cinemas;
	}

	public List<Rule> getRules() {
		return rules;
	}

	public void setRules(List<Rule> rules) {
		this.rules = rules;
	}

	@Override
	public String toString() {
		// Prints only the scalar fields. The cinemas string and the rules list are left out of the
		// text.
		return "CardDetail{" +
				", count=" + count +
				", expireDate=" + expireDate +
				", remindCount=" + remindCount +
				", crazyLevelDesc='" + crazyLevelDesc + '\'' +
				", saveMoney='" + saveMoney + '\'' +
				", startDate='" + startDate + '\'' +
				'}';
	}

	public CardDetail() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.startDate);
		dest.writeLong(this.expireDate);
		dest.writeInt(this.remindCount);
		dest.writeInt(this.count);
		dest.writeString(this.crazyLevelDesc);
		dest.writeString(this.saveMoney);
		dest.writeString(this.cinemas);
		// A null rules list is written as a length marker of -1. createTypedArrayList in the
		// Parcel constructor turns that marker back into null, not into an empty list.
		dest.writeTypedList(this.rules);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them: two longs, two ints, three
	 * strings, then the typed list. Reordering either side shifts every later value.
	 */
	protected CardDetail(Parcel in) {
		this.startDate = in.readLong();
		this.expireDate = in.readLong();
		this.remindCount = in.readInt();
		this.count = in.readInt();
		this.crazyLevelDesc = in.readString();
		this.saveMoney = in.readString();
		this.cinemas = in.readString();
		this.rules = in.createTypedArrayList(Rule.CREATOR);
	}

	public static final Parcelable.Creator<CardDetail> CREATOR = new Parcelable.Creator<CardDetail>() {
		@Override
		public CardDetail createFromParcel(Parcel source) {
			return new CardDetail(source);
		}

		@Override
		public CardDetail[] newArray(int size) {
			return new CardDetail[size];
		}
	};
}
