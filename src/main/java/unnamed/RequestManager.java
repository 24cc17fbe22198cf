/*
 * Singleton entry point that holds the active NetworkConfig and prepares request objects before
 * running them. The get and post overloads default async to true and wrap a jsonPath and callback
 * in a JsonResponseHandler. All of them go through executeGet or executePost, which attach the
 * handler and interceptors, set the HTTP method and async flag, then call execute. Download and
 * upload requests always run async with a progress listener.
 */
package unnamed;

import android.support.annotation.NonNull;

public final class RequestManager {
    /**
     * Starts as the shared default; OkHttpProvider and RetryInterceptor read it when they are
     * first built, so set it before the first request.
     */
    private NetworkConfig config = NetworkConfig.DEFAULT;

    private RequestManager() {}

    public static RequestManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Replaces the whole config at once; single fields cannot be changed.
     */
    public synchronized void setConfig(@NonNull NetworkConfig config) {
        this.config = config;
    }

    public NetworkConfig getConfig() {
        return config;
    }

    public boolean isCacheEnabled() {
        return config.cacheEnable;
    }

    public boolean isRetryEnabled() {
        return config.isRetryEnabled();
    }

    /**
     * Delegates with async true; the other short overloads follow the same pattern.
     */
    public <T> void get(ApiRequest apiRequest, String jsonPath, SimpleCallback<T> callback,
                        ResponseInterceptor... interceptors) {
        get(apiRequest, jsonPath, true, callback, interceptors);
    }

    public <T> void get(ApiRequest apiRequest, String jsonPath, boolean async, SimpleCallback<T> callback,
                        ResponseInterceptor... interceptors) {
        executeGet(apiRequest, new JsonResponseHandler<>(jsonPath, callback), async, interceptors);
    }

    public <T> void get(ApiRequest apiRequest, ResponseHandler<T> handler,
                        ResponseInterceptor... interceptors) {
        get(apiRequest, handler, true, interceptors);
    }

    public <T> void get(ApiRequest apiRequest, ResponseHandler<T> handler, boolean async,
                        ResponseInterceptor... interceptors) {
        executeGet(apiRequest, handler, async, interceptors);
    }

    private <T> void executeGet(ApiRequest apiRequest, ResponseHandler<T> handler,
                         boolean async, ResponseInterceptor... interceptors) {
        // With a null handler the request keeps whatever handler it already had, and the
        // interceptors are not attached anywhere.
        if (handler != null) {
            handler.addInterceptors(interceptors);
            apiRequest.setHandler(handler);
        }
        apiRequest.setMethod(HttpMethod.METHOD_GET);
        apiRequest.setAsync(async);
        apiRequest.execute();
    }

    public <T> void post(ApiRequest apiRequest, String jsonPath, SimpleCallback<T> callback,
                         ResponseInterceptor... interceptors) {
        post(apiRequest, jsonPath, true, callback, interceptors);
    }

    public <T> void post(ApiRequest apiRequest, String jsonPath, boolean async, SimpleCallback<T> callback,
                         ResponseInterceptor... interceptors) {
        executePost(apiRequest, new JsonResponseHandler<T>(jsonPath, callback), async, interceptors);
    }

    public <T> void post(ApiRequest apiRequest, ResponseHandler<T> handler,
                         ResponseInterceptor... interceptors) {
        post(apiRequest, handler, true, interceptors);
    }

    public <T> void post(ApiRequest apiRequest, ResponseHandler<T> handler, boolean async,
                         ResponseInterceptor... interceptors) {
        executePost(apiRequest, handler, async, interceptors);
    }

    private <T> void executePost(ApiRequest apiRequest, ResponseHandler<T> handler,
                          boolean async, ResponseInterceptor... interceptors) {
        if (handler != null) {
            handler.addInterceptors(interceptors);
            apiRequest.setHandler(handler);
        }
        apiRequest.setMethod(HttpMethod.METHOD_POST);
        apiRequest.setAsync(async);
        apiRequest.execute();
    }

    /**
     * Unlike the API overloads there is no async choice: downloads are always marked async,
     * started with run, and report progress to the listener.
     */
    public void get(DownloadRequest downloadRequest, ProgressListener listener) {
        downloadRequest.setAsync(true);
        downloadRequest.setListener(listener);
        downloadRequest.setMethod(HttpMethod.METHOD_GET);
        downloadRequest.run();
    }

    /**
     * Mirrors the download path, using POST.
     */
    public void post(UploadRequest uploadRequest, ProgressListener listener) {
        uploadRequest.setAsync(true);
        uploadRequest.setListener(listener);
        uploadRequest.setMethod(HttpMethod.METHOD_POST);
        uploadRequest.run();
    }

    static class InstanceHolder {
        private static final RequestManager INSTANCE = new RequestManager();

        private InstanceHolder() {}
    }
}
