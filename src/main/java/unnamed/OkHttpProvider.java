package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Lazily builds one shared client. The dispatcher and connection pool are shared by every client
 * that createClient returns.
 */
public class OkHttpProvider {
    private volatile OkHttpClient mOkHttpClient;
    private volatile Dispatcher dispatcher;
    private volatile ConnectionPool connectionPool;

    private OkHttpProvider() {}

    public static OkHttpProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Double-checked locking on a volatile field. The config is read only on the first call, so a
     * later setConfig does not change this client.
     */
    public OkHttpClient getClient() {
        if (mOkHttpClient == null) {
            synchronized (OkHttpProvider.class) {
                if (mOkHttpClient == null) {
                    mOkHttpClient = createClient(RequestManager.getInstance().getConfig());
                }
            }
        }
        return mOkHttpClient;
    }

    public OkHttpClient createClient(NetworkConfig networkConfig) {
        TimeoutConfig timeoutConfig = networkConfig.timeoutConfig;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.al(networkConfig.isRetryEnabled());
        builder.f(timeoutConfig.connectTimeout, TimeUnit.SECONDS)
                .g(timeoutConfig.readTimeout, TimeUnit.SECONDS)
                .h(timeoutConfig.writeTimeout, TimeUnit.SECONDS);
        // Reusing the singleton pool and dispatcher keeps request limits and idle connections
        // common to all clients built here.
        builder.connectionPool(getConnectionPool());
        builder.dispatcher(getDispatcher());
        builder.a(new RetryInterceptor());
        return builder.build();
    }


    /**
     * maxRequests and maxRequestsPerHost come from the config current at the first call only.
     */
    public Dispatcher getDispatcher() {
        if (dispatcher == null) {
            synchronized (OkHttpProvider.class) {
                if (dispatcher == null) {
                    NetworkConfig networkConfig = RequestManager.getInstance().getConfig();

                    dispatcher = new Dispatcher();
                    dispatcher.setMaxRequests(networkConfig.maxRequests);
                    dispatcher.setMaxRequestsPerHost(networkConfig.maxRequestsPerHost);
                }
            }
        }
        return dispatcher;
    }

    public ConnectionPool getConnectionPool() {
        if (connectionPool == null) {
            synchronized (OkHttpProvider.class) {
                if (connectionPool == null) {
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
