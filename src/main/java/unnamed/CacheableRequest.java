/*
 * Adds a response cache to requests, keyed by requestKey and stored through RequestCacheManager.
 * Caching is on only when the global RequestManager switch is on and a positive validity in
 * milliseconds has been set. Validity defaults to 0, so by default nothing is read or written.
 * getCachedResponse is consulted before a network call and saveToCache after a parsed reply. Both
 * reuse parseResponse and require isResponseSucceed2, which throws unless a subclass overrides it.
 * cacheMode decides whether stored data is used only while fresh, used regardless of age, or
 * skipped on reads.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivezo.net.cache.CacheData;
import com.brivezo.net.cache.RequestCacheManager;
import com.brivezo.net.exception.HttpResponseIllegalException;

import java.util.concurrent.TimeUnit;

public class CacheableRequest extends RequestBase implements CachePolicy {

    // 0: normal cache mode, 1: load cache and ignore validity, 2: load data without cache.
    private int cacheMode = 0;
    /**
     * Cache lifetime in milliseconds. The value 0 turns the cache off entirely through
     * isCacheEnabled.
     */
    private long validity;

    @Override
    public CachePolicy setTimeout(long timeout, @NonNull TimeUnit timeUnit) {
        // The timeout and setMaxAge both write the same validity field, so whichever is called
        // last wins.
        return setValidityWithUnit(timeout, timeUnit);
    }

    @Override
    public CachePolicy setMaxAge(long maxAge) {
        // maxAge is stored unchanged and later added to a createTime compared with
        // System.currentTimeMillis, so it is taken as milliseconds.
        return setValidity(maxAge);
    }

    @Override
    public CachePolicy setPolicy(int cacheMode) {
        // No range check here. Values other than 0, 1 and 2 behave like mode 0 for reads and log
        // an empty mode description.
        this.cacheMode = cacheMode;
        return this;
    }

    public CacheableRequest(String url, RequestParams params) {
        super(url, params);
    }

    /**
     * Set cache validity time. The default is 0 and the cache disabled.
     * @param validity the cache validity.
     */
    public CacheableRequest setValidity(long validity) {
        if (validity < 0) {
            throw new IllegalArgumentException("validity < 0");
        }
        this.validity = validity;
        return this;
    }

    /**
     * The cache validity with timeout and time unit.
     * @param timeout The cache timeout.
     * @param unit Time unit.
     */
    public CacheableRequest setValidityWithUnit(long timeout, @NonNull TimeUnit unit) {
        if (timeout < 0) {
            throw new IllegalArgumentException("validity < 0");
        }
        // Example: 5 MINUTES gives 300000 ms. 500 MICROSECONDS truncates to 0 and is rejected
        // below, while a timeout of 0 is accepted and turns the cache off.
        final long validity = unit.toMillis(timeout);
        if (validity == 0 && timeout > 0) {
            throw new IllegalArgumentException("Validity too small.");
        }
        this.validity = validity;
        return this;
    }

    protected void saveToCache(HttpResponse response) {
        // Writes only non-empty, format-checked, successful responses, so failure responses are
        // not stored. The isResponseSucceed2 check comes last and is reached only when every
        // earlier check passes.
        if (response == null ||
                TextUtils.isEmpty(requestKey) ||
                !isCacheEnabled() ||
                !isDataFormatValid(response)||
                !isResponseSucceed2(response)) {
            return;
        }
        RequestCacheManager.getInstance().saveCacheData(requestKey, response.data);
    }

    protected HttpResponse getCachedResponse() {
        // Mode 2 skips reading but not writing: saveToCache has no mode check, so new responses
        // still refresh the store.
        if (TextUtils.isEmpty(requestKey)
                || !isCacheEnabled()
                || cacheMode == 2) {
            return null;
        }

        HttpResponse result = null;
        final CacheData cache = RequestCacheManager.getInstance().getCacheData(requestKey);
        if (cache != null && !TextUtils.isEmpty(cache.data)) {
            try {
                // Stored data is re-parsed with the same parseResponse used for network replies. A
                // parse failure is logged and treated as a miss.
                result = parseResponse(cache.data);
            } catch (HttpResponseIllegalException e) {
                e.printStackTrace();
            }
        }
        if (result == null) {
            log(Log.WARN,
                    "Fetch cache data failed.",
                    "Cache mode: " + getCacheModeDesc(),
                    "Failure reason: Make response failed, get http response is null.");
            return null;
        }
        // Mode 1 accepts an entry of any age. Otherwise the entry must still be fresh: created at
        // 1000 with validity 60000, it counts only while the clock reads below 61000. A stored
        // response that fails isResponseSucceed2 is rejected in every mode.
        if (!isResponseSucceed2(result)
                || !(cacheMode == 1 || isCacheValid(cache))) {
            log(Log.WARN,
                    "Fetch cache data failed.",
                    "Cache mode: " + getCacheModeDesc(),
                    "Cache create time: " + AppUtils.formatTime(cache.createTime),
                    "Cache expired time: " + AppUtils.formatTime(cache.createTime + validity),
                    "Failure reason: Cache is expired.");
            return null;
        }
        if (isEnabled()) {
            log(Log.INFO, "Fetch cache data succeed.",
                    "Cache mode: " + getCacheModeDesc(),
                    "Cache create time: " + AppUtils.formatTime(cache.createTime),
                    "Cache expired time: " + AppUtils.formatTime(cache.createTime + validity),
                    "--> Response: ",
                    result.toString());
        }
        return result;
    }

    protected boolean isCacheEnabled() {
        // Both the global switch and a per-request validity are required; either one alone leaves
        // caching off.
        return RequestManager.getInstance().isCacheEnabled() && validity > 0;
    }

    protected boolean isCacheValid(CacheData cache) {
        // Freshness uses the entry's stored createTime plus the request's current validity, so
        // changing validity also changes how long existing entries count as fresh.
        return isCacheEnabled() && cache.createTime + this.validity > System.currentTimeMillis();
    }

    /**
     * Any non-empty body passes unless the handler is a JsonResponseHandler. In that case the
     * string under the handler's data key must be non-empty and contain a colon, so values such as
     * "[]" or "" are refused, and any JSON parse error also refuses the body.
     */
    protected boolean isDataFormatValid(HttpResponse result) {
        boolean r = false;
        if (!TextUtils.isEmpty(result.data)) {
            r = true;
            if (responseHandler instanceof JsonResponseHandler) {
                JsonResponseHandler jsonHandler = (JsonResponseHandler) responseHandler;
                try {
                    JSONObject json = JSON.parseObject(result.data);
                    final String data = AppUtils.getJsonString(json, jsonHandler.getDataKey());
                    if (TextUtils.isEmpty(data) || !data.contains(":")) {
                        r = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    r = false;
                }
            }
        }
        return r;
    }

    protected boolean isResponseSucceed2(HttpResponse result) {
        // Thrown on every call unless a subclass overrides this method. It is reached only after
        // the other cache checks pass, so requests with caching off never call it.
        throw new RuntimeException("You must override 'isResponseSucceed(HttpResponse response)' " +
                "method to check response is succeed or not.");
    }

    private String getCacheModeDesc() {
        // Used only to build log messages.
        if (this.cacheMode == 0) {
            return "Normal cache mode.";
        } else if (this.cacheMode == 2) {
            return "Load data no cache.";
        } else if (this.cacheMode == 1) {
            return "Load cache and ignore validity.";
        }
        return "";
    }

}
