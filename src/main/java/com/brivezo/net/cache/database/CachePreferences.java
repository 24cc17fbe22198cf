/*
 * Reads last-cache timestamps from a private shared-preferences file, opening it lazily on first
 * use and reusing that one static instance afterwards.
 */
package com.brivezo.net.cache.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Desc: Manager the preferences about cache.
 */
public class CachePreferences {
    private static final String PREF_CACHE_HISTORY = "cache_history";

    private static SharedPreferences sCachePreferences;

    public static long getLastCacheTime(Context context, String key) {
        // -1 stands for a null key or a key with no stored time.
        long lastCacheTime = -1;
        if (key != null) {
            init(context);
            lastCacheTime = sCachePreferences.getLong(key, -1);
        }
        return lastCacheTime;
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }

        if (sCachePreferences == null) {
            sCachePreferences = context.getSharedPreferences(PREF_CACHE_HISTORY, Context.MODE_PRIVATE);
        }
    }
}
