package unnamed;

import java.io.IOException;

public class ProgressHelper {

    /**
     * Adds a ProgressInterceptor to the client's network interceptors and returns the same client
     * object it was given.
     */
    public static OkHttpClient addProgressInterceptor(OkHttpClient client, String url, String filePath, ProgressListener listener) {
        client.networkInterceptors().add(new ProgressInterceptor(url, filePath, listener));

        return client;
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
            // Only the body is replaced; status and headers are kept. Progress is reported as the
            // caller reads the body, not here.
            Response originalResponse = chain.proceed(chain.request());
            ProgressResponseBody responseBody = new ProgressResponseBody(originalResponse.body(), url,
                    filePath, listener);
            return originalResponse.newBuilder().body(responseBody).build();

        }
    }
}
