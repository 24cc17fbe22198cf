/*
 * Attaches transfer progress reporting to OkHttp. Downloads get it through a network interceptor
 * that wraps each response body, and uploads by wrapping a request body. Both wrappers pass the
 * url, filePath and listener to a ProgressNotifier, which reports on the main thread.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ProgressHelper {

    /**
     * Returns a copy of the client with a ProgressInterceptor added to its network interceptors
     * (okhttp 3 keeps a built client's interceptor lists immutable).
     */
    public static OkHttpClient addProgressInterceptor(OkHttpClient client, String url, String filePath, ProgressListener listener) {
        // The given client is left as it is; the copy keeps its dispatcher, pool and other
        // settings.
        return client.newBuilder()
                .addNetworkInterceptor(new ProgressInterceptor(url, filePath, listener)).build();
    }

    public static ProgressRequestBody wrapRequestBody(RequestBody requestBody, String url,
                                                      String filePath,
                                                      ProgressListener listener) {
        return new ProgressRequestBody(requestBody, url, filePath, listener);
    }

    static class ProgressInterceptor implements Interceptor {
        private String url;
        private String filePath;
        private ProgressListener listener;

        ProgressInterceptor(String url, String filePath, ProgressListener listener) {
            this.url = url;
            this.filePath = filePath;
            this.listener = listener;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // As a network interceptor this runs once per network attempt, so each redirect or
            // retry gets its own wrapped body and its own notifier.
            Response originalResponse = chain.proceed(chain.request());
            ProgressResponseBody responseBody = new ProgressResponseBody(originalResponse.body(), url,
                    filePath, listener);
            return originalResponse.newBuilder().body(responseBody).build();

        }
    }
}
