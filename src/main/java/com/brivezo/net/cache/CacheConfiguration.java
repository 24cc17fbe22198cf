/*
 * Holds cache settings built through a nested builder: the builder starts with version 1 and
 * caching enabled, its setters overwrite those values, and build copies them into a new
 * configuration. version and cacheEnable cannot change after build, while cacheDir stays a public
 * mutable field that callers may set later.
 */
package com.brivezo.net.cache;

import android.support.annotation.NonNull;

public class CacheConfiguration {
    private static final int DEFAULT_VERSION = 1;
    private static final boolean DEFAULT_CACHE_ENABLE = true;

    public final int version;
    public final boolean cacheEnable;
    /**
     * Not final, unlike the other two fields; it stays null when the builder never received a
     * directory.
     */
    public String cacheDir;

    private CacheConfiguration(Builder builder) {
        this.version = builder.version;
        this.cacheEnable = builder.cacheEnable;
        this.cacheDir = builder.cacheDir;
    }

    @Override
    public String toString() {
        return "CacheConfiguration{" +
                ", version=" + version +
                ", cacheEnable=" + cacheEnable +
                ", cacheDir='" + cacheDir + '\'' +
                '}';
    }

    /**
     * Same as new Builder().build(): version 1, caching on, no directory.
     */
    public static CacheConfiguration createDefault() {
        return new Builder().build();
    }

    public static class Builder {
        private int version = DEFAULT_VERSION;
        private boolean cacheEnable = DEFAULT_CACHE_ENABLE;
        private String cacheDir;

        public Builder version(int version) {
            this.version = version;
            return this;
        }

        public Builder enable(boolean enable) {
            this.cacheEnable = enable;
            return this;
        }

        public Builder cacheDir(@NonNull String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public CacheConfiguration build() {
            return new CacheConfiguration(this);
        }
    }
}
