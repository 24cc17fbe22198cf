/*
 * Process-wide singleton that pairs a cache configuration with a disk store and forwards save,
 * read and clear calls to that store. The instance is created by the holder class on the first
 * getInstance call. Configuration is first-writer-wins: init only sets it while none exists, and
 * configuration or cacheEnable install the default (version 1, enabled) if read before init, after
 * which init has no effect.
 */
package com.brivezo.net.cache;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;

import unnamed.AppUtils;
import unnamed.RequestDiskCache;

public class RequestCacheManager {
    private CacheConfiguration mCacheConfiguration;
    private RequestDiskCache mRequestCache;

    private RequestCacheManager() {
        if (mRequestCache == null) {
            mRequestCache = new RequestDiskCache();
        }
    }

    public static RequestCacheManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Synchronized so that of two concurrent first calls only one configuration is kept; once a
     * configuration is set, any later call is ignored.
     */
    public synchronized void init(CacheConfiguration configuration) {
        if(mCacheConfiguration == null)
            mCacheConfiguration = configuration;
    }

    public CacheConfiguration configuration() {
        if (mCacheConfiguration == null) {
            mCacheConfiguration = CacheConfiguration.createDefault();
        }
        return mCacheConfiguration;
    }

    public boolean cacheEnable() {
        if (mCacheConfiguration == null) {
            mCacheConfiguration = CacheConfiguration.createDefault();
        }
        return mCacheConfiguration.cacheEnable;
    }

    public void clearCache() {
        if (mRequestCache != null) {
            mRequestCache.clear();
        }
    }

    public void cacheSize() {
        if (mRequestCache != null) {
            mRequestCache.getSize();
        }
    }

    public void saveCacheData(String key, String data) {
        if (mRequestCache != null) {
            mRequestCache.put(key, data);
        }
    }

    @Nullable
    public CacheData getCacheData(String key) {
        // Passes the store's result through unchanged; null is returned only when no store exists.
        return mRequestCache != null ? mRequestCache.getCacheData(key): null;
    }

    /**
     * 获取默认的缓存目录：优先使用外部缓存目录，不可用时使用内部 files 目录
     */
    public static String createDefaultCacheDirectory(@NonNull Context context) {
        String cachePath = null;
        // External storage is tried when it is mounted or not removable, but getExternalCacheDir
        // can still return null, so the internal files directory is the fallback; the chosen path
        // goes through ensureDirectory before it is returned.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File externalCache = context.getExternalCacheDir();
            if (externalCache != null) {
                cachePath = externalCache.getAbsolutePath();
            }
        }

        if (TextUtils.isEmpty(cachePath)) {
            cachePath = context.getFilesDir().getAbsolutePath();
        }

        AppUtils.ensureDirectory(cachePath);
        return cachePath;
    }

    static class InstanceHolder {
        /**
         * Holder idiom: the JVM initializes InstanceHolder on first access only, so the manager is
         * built lazily and once, without explicit locking.
         */
        private static final RequestCacheManager instance = new RequestCacheManager();

        private InstanceHolder() {}
    }
}
