/*
 * Lazily builds one shared OkHttpClient from the current RequestManager config, along with a
 * Dispatcher and ConnectionPool that every client from createClient shares. Each getter uses
 * double-checked locking on the class object with volatile fields, so concurrent first calls
 * create only one object. Interceptors run in order: RetryInterceptor first, then the host
 * rewrite, so each retried attempt is rewritten again.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpProvider {
    public static final String SERVER_PROPERTY = "cinephile.server";

    private volatile OkHttpClient mOkHttpClient;
    private volatile Dispatcher dispatcher;
    private volatile ConnectionPool connectionPool;

    private OkHttpProvider() {}

    public static OkHttpProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public OkHttpClient getClient() {
        // The config is read once, on the first call; a later RequestManager.setConfig does not
        // affect a client already built.
        if (mOkHttpClient == null) {
            synchronized (OkHttpProvider.class) {
                if (mOkHttpClient == null) {
                    mOkHttpClient = createClient(RequestManager.getInstance().getConfig());
                }
            }
        }
        return mOkHttpClient;
    }

    /**
     * Public, so callers can build extra clients, but those share the dispatcher and pool, whose
     * limits come from the config seen when they were first made.
     */
    public OkHttpClient createClient(NetworkConfig networkConfig) {
        TimeoutConfig timeoutConfig = networkConfig.timeoutConfig;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(networkConfig.isRetryEnabled());
        // TimeoutConfig values are whole seconds, so the defaults give 20-second connect, read and
        // write limits.
        builder.connectTimeout(timeoutConfig.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(timeoutConfig.readTimeout, TimeUnit.SECONDS)
                .writeTimeout(timeoutConfig.writeTimeout, TimeUnit.SECONDS);
        builder.connectionPool(getConnectionPool());
        builder.dispatcher(getDispatcher());
        builder.addInterceptor(new RetryInterceptor());
        // System property cinephile.server (e.g. http://127.0.0.1:8080), read on each request,
        // sends every host there; unset, the request's own host stands.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl server = HttpUrl.parse(System.getProperty(SERVER_PROPERTY, ""));
                if (server == null) {
                    return chain.proceed(request);
                }
                HttpUrl url = request.url().newBuilder().scheme(server.scheme())
                        .host(server.host()).port(server.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        });
        return builder.build();
    }


    public Dispatcher getDispatcher() {
        if (dispatcher == null) {
            synchronized (OkHttpProvider.class) {
                if (dispatcher == null) {
                    NetworkConfig networkConfig = RequestManager.getInstance().getConfig();

                    Dispatcher newDispatcher = new Dispatcher();
                    newDispatcher.setMaxRequests(networkConfig.maxRequests);
                    newDispatcher.setMaxRequestsPerHost(networkConfig.maxRequestsPerHost);
                    dispatcher = newDispatcher;
                }
            }
        }
        return dispatcher;
    }

    public ConnectionPool getConnectionPool() {
        if (connectionPool == null) {
            synchronized (OkHttpProvider.class) {
                if (connectionPool == null) {
                    // Keeps up to 5 idle connections, each closed after 5 minutes unused.
                    connectionPool = new ConnectionPool(5, 5L, TimeUnit.MINUTES);
                }
            }
        }
        return connectionPool;
    }


    static class InstanceHolder {
        private static final OkHttpProvider INSTANCE = new OkHttpProvider();

        private InstanceHolder() {}
    }
}
