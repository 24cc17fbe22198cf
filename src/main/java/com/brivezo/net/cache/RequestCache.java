package com.brivezo.net.cache;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * A store of request results under an action and a key (disk or database).
 */
public abstract class RequestCache {

    public abstract long cacheSize(@NonNull Context context);

    public abstract void clear(@NonNull Context context);

    public abstract CacheData getCacheData(@NonNull Context context, @NonNull String action,
                                           @NonNull String key, long expiredTime);

    public abstract void saveCache(@NonNull Context context, @NonNull String action,
                                   @NonNull String key, @NonNull String value, long expiredTime);
}
