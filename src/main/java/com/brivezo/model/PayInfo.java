package com.brivezo.model;

/**
 * Payment payload of order_Confirm / recharge orders.
 */
public class PayInfo {
    private String payUrl;
    private String sign;

    public PayInfo() {
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
