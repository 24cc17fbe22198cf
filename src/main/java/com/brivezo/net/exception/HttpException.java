/*
 * Unchecked exception carrying a failed HttpResponse: the response's message becomes the exception
 * message, and the response stays reachable through mResponse.
 */
package com.brivezo.net.exception;

import android.support.annotation.NonNull;

import unnamed.HttpResponse;

public class HttpException extends RuntimeException {

    private static final long serialVersionUID = -7034897190745766939L;
    public HttpResponse mResponse;

    public HttpException(@NonNull HttpResponse response) {
        super(response.message);
        mResponse = response;
    }

}
