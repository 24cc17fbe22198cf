/*
 * Immutable network settings built through a nested builder: retry count and interval, a cache
 * switch, timeouts, and dispatcher limits on concurrent requests overall and per host. The builder
 * starts from the defaults below, so setters only override what they touch, and DEFAULT is a
 * config built with no overrides. Consumers read the public final fields directly.
 */
package unnamed;

public class NetworkConfig {

    private static final boolean DEFAULT_CACHE_ENABLE = true;
    private static final int DEFAULT_MAX_RETRY_COUNT = 5;
    private static final int DEFAULT_RETRY_INTERVAL = 10;

    private static final int DEFAULT_MAX_REQUESTS = 100;
    private static final int DEFAULT_MAX_REQUESTS_PER_HOST = 2;

    /**
     * Built at class load; the DEFAULT_ values are compile-time constants, so the builder sees
     * their real values rather than zeros.
     */
    public static final NetworkConfig DEFAULT = new NetworkConfig.NetworkConfigBuilder().build();

    public final int maxRetryCount;     //重试次数
    public final int retryInterval;

    public final boolean cacheEnable;   //是否开启缓存

    public final TimeoutConfig timeoutConfig;

    public final int maxRequests;           //同一时刻发起请求数量限制
    public final int maxRequestsPerHost;    //同一Host同一时刻发起请求数量限制

    public NetworkConfig(NetworkConfigBuilder builder) {
        maxRetryCount = builder.maxRetryCount;
        retryInterval = builder.retryInterval;

        cacheEnable = builder.cacheEnable;

        timeoutConfig = builder.timeoutConfig;

        maxRequests = builder.maxRequests;
        maxRequestsPerHost = builder.maxRequestsPerHost;
    }

    public static NetworkConfig getDefault() {
        return DEFAULT;
    }



    /**
     * A count of zero or below turns retries off; OkHttpProvider also passes this to
     * retryOnConnectionFailure.
     */
    public boolean isRetryEnabled() {
        return maxRetryCount > 0;
    }


    public static class NetworkConfigBuilder {
        private int maxRetryCount = DEFAULT_MAX_RETRY_COUNT;
        private int retryInterval = DEFAULT_RETRY_INTERVAL;

        private boolean cacheEnable = DEFAULT_CACHE_ENABLE;

        /**
         * Each builder gets its own TimeoutConfig with 20-second defaults unless replaced.
         */
        private TimeoutConfig timeoutConfig = TimeoutConfig.createDefault();

        private int maxRequests = DEFAULT_MAX_REQUESTS;
        private int maxRequestsPerHost = DEFAULT_MAX_REQUESTS_PER_HOST;

        public NetworkConfigBuilder setMaxRetryCount(int maxRetryCount) {
            this.maxRetryCount = maxRetryCount;
            return this;
        }

        public NetworkConfigBuilder setRetryInterval(int retryInterval) {
            this.retryInterval = retryInterval;
            return this;
        }

        public NetworkConfigBuilder setTimeoutConfig(TimeoutConfig timeoutConfig) {
            this.timeoutConfig = timeoutConfig;
            return this;
        }

        public NetworkConfigBuilder setMaxRequests(int maxRequests) {
            this.maxRequests = maxRequests;
            return this;
        }

        public NetworkConfigBuilder setMaxRequestsPerHost(int maxRequestsPerHost) {
            this.maxRequestsPerHost = maxRequestsPerHost;
            return this;
        }

        public NetworkConfigBuilder setCacheEnable(boolean cacheEnable) {
            this.cacheEnable = cacheEnable;
            return this;
        }

        /**
         * Values are copied into the config's final fields, so later builder calls do not change a
         * config already built.
         */
        public NetworkConfig build() {
            return new NetworkConfig(this);
        }
    }
}
