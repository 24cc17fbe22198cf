package com.brivezo.model;

/**
 * City of the city list (city_List, citylist.json).
 */
public class City {
    private String cityId;
    private String cityName;

    public City() {
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
