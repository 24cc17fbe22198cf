/*
 * IOException for unusable response data, carrying either a fixed default message or a
 * caller-supplied detail.
 */
package com.brivezo.net.exception;

import java.io.IOException;

public class HttpResponseIllegalException extends IOException {

    private static final long serialVersionUID = -5769361558758996985L;
    private static final String MESSAGE = "Http response data illegal.";

    public HttpResponseIllegalException() {
        super(MESSAGE);
    }

    /**
     * The given detail replaces the default text entirely.
     */
    public HttpResponseIllegalException(String detailMessage) {
        super(detailMessage);
    }
}
