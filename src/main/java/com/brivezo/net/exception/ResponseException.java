package com.brivezo.net.exception;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brivezo.net.R;

import unnamed.ResponseInfo;

public class ResponseException extends RuntimeException {

    public ResponseInfo mResponse;

    public ResponseException(@NonNull Context context, @NonNull ResponseInfo response) {
        // The message is always the generic network string from resources; only mResponse holds
        // what the response actually said.
        super(context.getString(R.string.network_unable_default));
        mResponse = response;
    }

}
