package com.brivezo.model;

/**
 * A payment channel row of PaymentLayout.
 */
public class PaymentConfig {
    private int payMethod;
    private int sort;
    private boolean selected;

    public PaymentConfig(int payMethod, int sort) {
        this.payMethod = payMethod;
        this.sort = sort;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
