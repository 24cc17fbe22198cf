/*
 * Re-sends a request while its response is not 2xx, up to the configured retry count, so with the
 * default 5 one call can make 6 attempts.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    /**
     * Read once at construction, so a later config change alters only whether retries happen, not
     * how many.
     */
    private final int maxRetryCount = RequestManager.getInstance().getConfig().maxRetryCount;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        if (RequestManager.getInstance().isRetryEnabled()) {
            // 每个请求单独计数重试次数
            int retryCount = 0;
            while (!response.isSuccessful() && retryCount < maxRetryCount) {
                retryCount++;
                // okhttp 3.14 refuses a new exchange while the previous response is open.
                response.close();
                response = chain.proceed(request);
            }
        }

        return response;
    }
}
