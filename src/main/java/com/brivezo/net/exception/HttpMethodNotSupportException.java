/*
 * IOException with a fixed message reporting an HTTP method that the networking code does not
 * support.
 */
package com.brivezo.net.exception;

import java.io.IOException;

public class HttpMethodNotSupportException extends IOException {

    private static final long serialVersionUID = -7731005865681475L;
    private static final String MESSAGE = "Not support Http method.";

    public HttpMethodNotSupportException() {
        super(MESSAGE);
    }
}
