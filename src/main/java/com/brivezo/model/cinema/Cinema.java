/*
 * Models a cinema with its id, name, district, phone, address, coordinates kept as strings, a
 * distance in metres, a ticket close time and message, and a purchase count. equals and hashCode
 * rest on cinemaId alone, while compareTo orders by distance, so sorting a list puts smaller
 * distances first. The object travels between components as a Parcelable. getCinemaGeoPointGcj
 * turns the string coordinates into a GeoPoint from the Baidu map SDK.
 */
package com.brivezo.model.cinema;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.baidu.mapapi.model.inner.GeoPoint;

import unnamed.GeoUtils;
import unnamed.NumberUtil;

public class Cinema implements Parcelable,Comparable<Cinema>{
	//距离，单位米，获取不到就是-1
	private float distanceMetres = -1f;
	private String cinemaId;//影院ID
	private String cinemaName;//影院名称
	private String districtId;//行政区id
	private String districtName;//行政区名称
	private String cinemaTel;//影院电话
	private String cinemaAddress;//影院地址
	private String longitude;//影院经度
	private String latitude;//影院纬度
	private String closeTicketTime;
	private String closeTicketTimeMsg;
	private int userBuyTicketCount;

	public Cinema() {
	}

	/**
	 * The read order here differs from the declaration order: distanceMetres is read after
	 * latitude, to match writeToParcel. Both methods must change together.
	 */
	protected Cinema(Parcel in) {
		this.cinemaId = in.readString();
		this.cinemaName = in.readString();
		this.districtId = in.readString();
		this.districtName = in.readString();
		this.cinemaTel = in.readString();
		this.cinemaAddress = in.readString();
		this.longitude = in.readString();
		this.latitude = in.readString();
		this.distanceMetres = in.readFloat();
		this.closeTicketTime = in.readString();
		this.closeTicketTimeMsg = in.readString();
		this.userBuyTicketCount = in.readInt();
	}

	/**
	 * Parses the latitude and longitude strings with NumberUtil.parseDouble and wraps them in a
	 * GeoPoint. It then passes that point's E6 latitude and longitude to
	 * GeoUtils.convertCoordinate and builds the returned point from the first two elements of the
	 * resulting array. A new point is built on each call, and nothing is cached.
	 */
	public GeoPoint getCinemaGeoPointGcj(){
		double la,lt;
		la = NumberUtil.parseDouble(latitude);
		lt = NumberUtil.parseDouble(longitude);
		GeoPoint wgs = new GeoPoint(la, lt);
		double[] xyG = GeoUtils.convertCoordinate(wgs.getLatitudeE6(), wgs.getLongitudeE6());
		return new GeoPoint(xyG[0], xyG[1]);
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getCinemaId() {
		return cinemaId;
	}

	public void setCinemaId(String cinemaId) {
		this.cinemaId = cinemaId;
	}

	public String getCinemaName() {
		return cinemaName;
	}

	public void setCinemaName(String cinemaName) {
		this.cinemaName = cinemaName;
	}

	public String getCinemaTel() {
		return cinemaTel;
	}

	public void setCinemaTel(String cinemaTel) {
		this.cinemaTel = cinemaTel;
	}

	public String getCinemaAddress() {
		return cinemaAddress;
	}

	public void setCinemaAddress(String cinemaAddress) {
		this.cinemaAddress = cinemaAddress;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public float getDistanceMetres() {
		return distanceMetres;
	}

	public void setDistanceMetres(float distanceMetres) {
		this.distanceMetres = distanceMetres;
	}

	public String getCloseTicketTime() {
		return closeTicketTime;
	}

	public void setCloseTicketTime(String closeTicketTime) {
		this.closeTicketTime = closeTicketTime;
	}

	public String getCloseTicketTimeMsg() {
		return closeTicketTimeMsg;
	}

	public void setCloseTicketTimeMsg(String closeTicketTimeMsg) {
		this.closeTicketTimeMsg = closeTicketTimeMsg;
	}

	public int getUserBuyTicketCount() {
		return userBuyTicketCount;
	}

	public void setUserBuyTicketCount(int userBuyTicketCount) {
		this.userBuyTicketCount = userBuyTicketCount;
	}

	/**
	 * Uses only cinemaId, to match equals. A null id gives 31 * 1 + 0 = 31; any other id gives 31
	 * plus the id's hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((cinemaId == null) ? 0 : cinemaId.hashCode());
		return result;
	}

	/**
	 * Two cinemas are equal when their ids are equal or both null, whatever their names, distances
	 * or other fields. An instance of a subclass never equals a Cinema, because the getClass
	 * results must match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Cinema other = (Cinema) obj;
		if (cinemaId == null) {
			if (other.cinemaId != null)
				return false;
		} else if (!cinemaId.equals(other.cinemaId))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "Cinema{" +
				"cinemaId='" + cinemaId + '\'' +
				", cinemaName='" + cinemaName + '\'' +
				", districtId='" + districtId + '\'' +
				", districtName='" + districtName + '\'' +
				", cinemaTel='" + cinemaTel + '\'' +
				", cinemaAddress='" + cinemaAddress + '\'' +
				", longitude='" + longitude + '\'' +
				", latitude='" + latitude + '\'' +
				", distanceMetres=" + distanceMetres +
				", closeTicketTime='" + closeTicketTime + '\'' +
				'}';
	}

	/**
	 * Orders by distanceMetres ascending, using Double.compare on the widened floats. For example,
	 * -1 comes before 250.0, which comes before 800.0, so unknown distances sort first. This
	 * ordering looks only at distance, while equals looks only at the id.
	 */
	@Override
	public int compareTo(@NonNull Cinema another) {
		return Double.compare(distanceMetres, another.distanceMetres);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.cinemaId);
		dest.writeString(this.cinemaName);
		dest.writeString(this.districtId);
		dest.writeString(this.districtName);
		dest.writeString(this.cinemaTel);
		dest.writeString(this.cinemaAddress);
		dest.writeString(this.longitude);
		dest.writeString(this.latitude);
		dest.writeFloat(this.distanceMetres);
		dest.writeString(this.closeTicketTime);
		dest.writeString(this.closeTicketTimeMsg);
		dest.writeInt(this.userBuyTicketCount);
	}

	public static final Creator<Cinema> CREATOR = new Creator<Cinema>() {
		@Override
		public Cinema createFromParcel(Parcel source) {
			return new Cinema(source);
		}

		@Override
		public Cinema[] newArray(int size) {
			return new Cinema[size];
		}
	};
}
