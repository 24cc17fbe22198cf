/*
 * Gives ResponseCallback empty onSuccess and onFailure bodies, so Requests callers override only
 * the outcome they handle.
 */
package unnamed;

import android.support.annotation.Nullable;

/**
 * Callback for requests to implement.
 */
public class SimpleCallback<T> implements ResponseCallback<T> {

    @Override
    public void onSuccess(@Nullable T result, @Nullable HttpResponse meta) {
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, @Nullable HttpResponse meta) {
    }
}
