/*
 * Declares a chainable contract for choosing a cache strategy, a timeout with its unit, and a
 * maximum age, each setter returning the policy.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public interface CachePolicy {
    int LOAD_DEFAULT = 0;               //默认策略
    int LOAD_CACHE_ELSE_NETWORK = 1;    //先读缓存，缓存未命中再走网络
    int LOAD_NO_CACHE = 2;              //不读缓存，强制走网络

    CachePolicy setPolicy(int policy);

    CachePolicy setTimeout(long value, @NonNull TimeUnit timeUnit);

    CachePolicy setMaxAge(long maxAge);

}
