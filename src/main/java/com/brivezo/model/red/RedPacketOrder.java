package com.brivezo.model.red;

import unnamed.TimeUtils;

/**
 * 红包收支记录.
 */
public class RedPacketOrder {
    private String summary;
    private String createTime;
    private double changeMoney;

    public RedPacketOrder() {
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getChangeMoney() {
        return changeMoney;
    }

    public void setChangeMoney(double changeMoney) {
        this.changeMoney = changeMoney;
    }

    /** createTime in milliseconds, -1 when missing or not "yyyy-MM-dd HH:mm:ss". */
    public long getCreateTimeLong() {
        return TimeUtils.parseTime(createTime, "yyyy-MM-dd HH:mm:ss");
    }
}
