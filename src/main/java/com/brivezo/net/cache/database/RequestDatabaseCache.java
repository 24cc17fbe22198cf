/*
 * Adapts the RequestCache contract to the database singleton, whose init must have run first;
 * every call forwards to RequestCacheDatabase.
 */
package com.brivezo.net.cache.database;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brivezo.net.cache.CacheData;
import com.brivezo.net.cache.RequestCache;

/**
 * Request cache backed by the SQLite database.
 */
public class RequestDatabaseCache extends RequestCache {

    @Override
    public long cacheSize(@NonNull Context context) {
        return RequestCacheDatabase.getInstance().size(context);
    }

    @Override
    public void clear(@NonNull Context context) {
        RequestCacheDatabase.getInstance().reset();
    }

    @Override
    public CacheData getCacheData(@NonNull Context context, @NonNull String action,
                                  @NonNull String key, long timeout) {
        // Lookup uses only the key; freshness is left to the caller through the returned
        // expiredTime.
        return RequestCacheDatabase.getInstance().queryCacheData(key);
    }

    @Override
    public void saveCache(@NonNull Context context, String action,
                          String key, String data, long valid) {
        // valid is a duration; the helper adds the current time to it to get the stored expiry.
        RequestCacheDatabase.getInstance().insertCacheData(key, data, valid);
    }
}
