/*
 * Unchecked exception that keeps an HttpResponse in mResponse. Its message always comes from the
 * network_unable_default string resource, whatever the response holds.
 */
package com.brivezo.net.exception;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brivezo.net.R;

import unnamed.HttpResponse;

public class ResponseException extends RuntimeException {

    public HttpResponse mResponse;

    public ResponseException(@NonNull Context context, @NonNull HttpResponse response) {
        super(context.getString(R.string.network_unable_default));
        mResponse = response;
    }

}
