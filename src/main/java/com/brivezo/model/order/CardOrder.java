package com.brivezo.model.order;

import unnamed.TimeUtils;

/**
 * 影迷卡订单. orderStatus: 1 未支付, 3 出卡中, 4 已出卡, 9 已退款, 10 超时.
 */
public class CardOrder {
    private String orderId;
    private String summary;
    private String createTime;
    private int orderStatus;

    public CardOrder() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /** createTime in milliseconds, -1 when missing or not "yyyy-MM-dd HH:mm:ss". */
    public long getCreateTimeLong() {
        return TimeUtils.parseTime(createTime, "yyyy-MM-dd HH:mm:ss");
    }
}
