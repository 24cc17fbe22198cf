/*
 * Executes an HTTP call through OkHttp. run() first asks CacheableRequest for a cached response
 * and, on a usable hit, delivers it without touching the network. Otherwise it initialises the
 * request, creates a client into the inherited mOkHttpClient field if none is held yet, builds the
 * Request, and either enqueues it or executes it on the current thread depending on the async
 * flag. Replies come back through onResponse and onFailure, which both end in deliver(). A
 * successfully parsed response is also passed to saveToCache. Subclasses change the client, body
 * or reply handling by overriding createClient, createRequestBody, onResponse and onFailure.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.util.Log;

import com.brivezo.net.exception.HttpClientInitialException;
import com.brivezo.net.exception.HttpMethodNotSupportException;
import com.brivezo.net.exception.HttpResponseIllegalException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiRequest extends CacheableRequest implements Runnable, Callback {

    private static final boolean DEFAULT_ASYNC = true;

    /**
     * Defaults to true. When true, run() is handed to TaskExecutor and the call is also enqueued
     * on OkHttp, so onResponse and onFailure arrive on OkHttp's callback thread rather than the
     * caller's.
     */
    private boolean async = DEFAULT_ASYNC;

    public ApiRequest(String url, @Nullable RequestParams params) {
        super(url, params);
    }

    public ApiRequest setAsync(boolean async) {
        this.async = async;
        return this;
    }

    /**
     * Create a http task to handle and execute the request.
     */
    public void execute() {
        // prepare() always runs on the calling thread, before any hand-off to TaskExecutor.
        prepare();
        if (async) {
            TaskExecutor.getInstance().execute(this);
        } else {
            run();
        }
    }

    @Override
    public void run() {
        // Fetch cached httpResponse before send request.
        HttpResponse cachedResult = getCachedResponse();
        // A cache hit ends the request here: no client is created and no network call is made.
        if (cachedResult != null) {
            deliver(cachedResult);
            return;
        }

        // Initialize request.
        initRequest();

        // Create http client.
        if (mOkHttpClient == null) {
            mOkHttpClient = createClient();
        }
        // Checked again because an overriding createClient may return null. onFailure takes an
        // IOException, so HttpClientInitialException is an IOException subtype and reaches the
        // caller as an error response.
        if (mOkHttpClient == null) {
            onFailure(null, new HttpClientInitialException());
            return;
        }

        // Create http request.
        Request request;
        try {
            // buildRequest rejects unsupported HTTP methods. HttpMethodNotSupportException is
            // likewise an IOException subtype, so it goes through the same onFailure path.
            request = buildRequest();
        } catch (HttpMethodNotSupportException e) {
            onFailure(null, e);
            return;
        }

        // Send request.
        Call call = mOkHttpClient.newCall(request);
        if (async) {
            call.enqueue(this);
        } else {
            try {
                // Synchronous path: any IOException from the call itself, or thrown out of
                // onResponse, lands in onFailure below.
                Response response = call.execute();
                onResponse(call, response);
            } catch (IOException e) {
                onFailure(call, e);
            }
        }
    }

    @Override
    public void onFailure(@Nullable Call call, IOException e) {
        log(Log.ERROR, "Response failed.",
                "--> Exception: " + e.getMessage());
        // Every failure becomes a delivered error response built from the request key and the
        // exception, so the outcome reaches the caller through deliver rather than as a thrown
        // exception.
        deliver(ResponseFactory.createError(requestKey, e));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String respData = null;
        try {
            // Check response is illegal or not.
            if (!response.isSuccessful()) {
                // A non-2xx status is turned into an exception so it shares the onFailure path
                // with network errors.
                throw new HttpResponseIllegalException(
                        String.format("Response Illegal, code: %s", response.code()));
            }
            // Parse response body.
            respData = response.body().string();
            if (NetLog.isEnabled()) {
                log(Log.INFO, "Response succeed.",
                        "--> Response code: " + response.code(),
                        "--> Response data: ",
                        respData);
            }
            // parseResponse may also throw HttpResponseIllegalException, which is caught below
            // like a bad status. A null result delivers nothing and caches nothing.
            HttpResponse result = parseResponse(respData);
            if (result != null) {
                // Delivered before caching, so the caller already has the result even if
                // saveToCache throws.
                deliver(result);
                saveToCache(result);
            }
        } catch (HttpResponseIllegalException e) {
            onFailure(call, e);
            throw e;
        } finally {
            // Closing in finally releases the response on every exit, including the rethrow above.
            response.close();
        }
    }

    /**
     * Create the http client, default using {@link OkHttpProvider}.
     * @return the http client.
     */
    protected OkHttpClient createClient() {
        return OkHttpProvider.getInstance().getClient();
    }

    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("APIRequest{");
        sb.append("mHttpMethod=").append(httpMethod);
        sb.append(", mRequestKey=").append(requestKey);
        sb.append(", mOkHttpClient=")
                .append(mOkHttpClient == null ? "null" : Integer.toHexString(mOkHttpClient.hashCode()));
        sb.append('}');
        return sb.toString();
    }
}
