/*
 * Immutable connect, read and write timeouts from a builder that starts each at 20; OkHttpProvider
 * applies them as seconds.
 */
package unnamed;

public class TimeoutConfig {
    private static final int DEFAULT_CONNECT_TIMEOUT = 20;      //连接超时
    private static final int DEFAULT_READ_TIMEOUT = 20;         //读超时
    private static final int DEFAULT_WRITE_TIMEOUT = 20;        //写超时

    /**
     * Returns a new object on each call, so configs never share one instance.
     */
    public static TimeoutConfig createDefault() {
        return new TimeoutConfigBuilder()
                .build();
    }

    public final int connectTimeout;
    public final int readTimeout;
    public final int writeTimeout;

    /**
     * Private, so instances come only from the builder or createDefault.
     */
    private TimeoutConfig(TimeoutConfigBuilder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
    }

    public static class TimeoutConfigBuilder {
        private int connectTimeout = DEFAULT_CONNECT_TIMEOUT;
        private int readTimeout = DEFAULT_READ_TIMEOUT;
        private int writeTimeout = DEFAULT_WRITE_TIMEOUT;

        public TimeoutConfigBuilder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public TimeoutConfigBuilder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public TimeoutConfigBuilder setWriteTimeout(int writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        /**
         * Copies the current values, so the builder can be changed and built again for a different
         * config.
         */
        public TimeoutConfig build() {
            return new TimeoutConfig(this);
        }
    }
}
