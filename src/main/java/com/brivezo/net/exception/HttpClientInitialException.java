/*
 * IOException with a fixed message reporting that the OkHttp client could not be set up.
 */
package com.brivezo.net.exception;

import java.io.IOException;

public class HttpClientInitialException extends IOException {

    private static final long serialVersionUID = -2533464984551433322L;
    private static final String MESSAGE = "OkHttpClient initial failed.";

    public HttpClientInitialException() {
        super(MESSAGE);
    }
}
