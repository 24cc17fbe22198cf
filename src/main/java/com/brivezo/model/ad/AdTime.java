package com.brivezo.model.ad;

import unnamed.TimeUtils;

/**
 * A sale period of an ad.
 */
public class AdTime {
    private String countdownTime;
    private String startime;
    private String endtime;

    public AdTime() {
    }

    public String getCountdownTime() {
        return countdownTime;
    }

    public void setCountdownTime(String countdownTime) {
        this.countdownTime = countdownTime;
    }

    public String getStartime() {
        return startime;
    }

    public void setStartime(String startime) {
        this.startime = startime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    /** countdownTime in milliseconds, -1 when missing or not "yyyy-MM-dd HH:mm:ss". */
    public long getCountdownTimeLong() {
        return TimeUtils.parseTime(countdownTime, "yyyy-MM-dd HH:mm:ss");
    }

    /** startime in milliseconds, -1 when missing or not "yyyy-MM-dd HH:mm:ss". */
    public long getStartimeLong() {
        return TimeUtils.parseTime(startime, "yyyy-MM-dd HH:mm:ss");
    }

    /** endtime in milliseconds, -1 when missing or not "yyyy-MM-dd HH:mm:ss". */
    public long getEndtimeLong() {
        return TimeUtils.parseTime(endtime, "yyyy-MM-dd HH:mm:ss");
    }
}
