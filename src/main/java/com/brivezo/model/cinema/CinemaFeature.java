package com.brivezo.model.cinema;

/**
 * 影院特色 (cinema_Firebird).
 */
public class CinemaFeature {
    private String tag;

    public CinemaFeature() {
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
