package com.brivezo.model;

/**
 * 行政区, key of the cinema groups; equal by districtId.
 */
public class District {
    private String districtId;
    private String districtName;
    private int cinemaCount;//该区影院数

    public District(String districtId, String districtName) {
        this.districtId = districtId;
        this.districtName = districtName;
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

    public int getCinemaCount() {
        return cinemaCount;
    }

    public void setCinemaCount(int cinemaCount) {
        this.cinemaCount = cinemaCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        District that = (District) o;
        return districtId != null ? districtId.equals(that.districtId) : that.districtId == null;
    }

    @Override
    public int hashCode() {
        return districtId != null ? districtId.hashCode() : 0;
    }
}
