package com.brivezo.model.data;

/**
 * SMS code control (validcode_Controlquery); type 3 enables the SMS code.
 */
public class ValidCode {
    private int type;

    public ValidCode() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
