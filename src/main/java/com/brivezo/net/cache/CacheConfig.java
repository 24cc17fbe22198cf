/*
 * Holds the caching rules for one request action and turns two text settings into usable values.
 * setValidity converts a duration such as "2h" into milliseconds in valid, and setSuccess splits a
 * "key=value" string into successFactor. The other fields are plain get/set pairs.
 */
package com.brivezo.net.cache;

import android.text.TextUtils;

import java.util.Arrays;

import unnamed.NumberUtil;

/**
 * Desc: Config of json data in database cache.
 */
public class CacheConfig {
    /**
     * Cacheable or not
     */
    private boolean cacheable = true;

    /**
     * Validity
     */
    private String validity;

    /**
     * Valid time of json
     */
    private long valid;

    /**
     * Request action
     */
    private String action;

    /**
     * Cache key title name
     */
    private String[] fields;

    /**
     * Request success key and value
     */
    private String success;

    /**
     * Derived only by setSuccess; null unless success holds exactly one non-empty key and one
     * non-empty value around an '='.
     */
    private KeyValue successFactor;

    /**
     * Getters and setters
     */
    public long getValid() {
        return valid;
    }

    public String getAction() {
        return action;
    }

    public String[] getFields() {
        return fields;
    }

    public String getSuccess() {
        return success;
    }

    public KeyValue getSuccessFactor() {
        return successFactor;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public void setFields(String[] fields) {
        this.fields = fields;
    }

    public void setSuccess(String success) {
        this.success = success;
        // Cleared first so that an empty or malformed value never leaves behind the factor from an
        // earlier call.
        this.successFactor = null;

        if (!TextUtils.isEmpty(success)) {
            String[] splits = success.split("=");
            // For "code=0" this gives key "code" and value "0". "a=b=c" yields no factor, and
            // neither does "code=", because split drops trailing empty strings.
            if (splits.length == 2 && !TextUtils.isEmpty(splits[0]) && !TextUtils.isEmpty(splits[1])) {
                this.successFactor = new KeyValue();
                this.successFactor.key = splits[0];
                this.successFactor.value = splits[1];
            }
        }
    }

    public void setValidity(String validity) {
        this.validity = validity;
        // Once valid is nonzero, later calls only store the text and keep the earlier duration.
        if (valid != 0 || validity == null || validity.length() <= 0) {
            return;
        }
        String lastChar = validity.substring(validity.length() - 1, validity.length());
        // All non-digits are stripped, which is why the unit letter is read separately from the
        // last character.
        String validNumber = validity.replaceAll("\\D", "");
        long number = NumberUtil.parseLong(validNumber);
        // For "2h": 2 * 60 * 60 * 1000 = 7,200,000 ms; "30s" gives 30,000; an unrecognized unit
        // leaves valid at 0.
        if ("h".equals(lastChar)) {
            this.valid = number * 60 * 60 * 1000;
        } else if ("m".equals(lastChar)) {
            this.valid = number * 60 * 1000;
        } else if ("s".equals(lastChar)) {
            this.valid = number * 1000;
        }
    }

    @Override
    public String toString() {
        return "CacheConfig{" +
                "action='" + action + '\'' +
                ", validity='" + validity + '\'' +
                ", valid=" + valid +
                ", cacheable=" + cacheable +
                ", fields=" + Arrays.toString(fields) +
                ", success='" + success + '\'' +
                ", successFactor=" + successFactor +
                '}';
    }

    /**
     * Desc: Key value class
     */
    public class KeyValue {
        public String key;
        public String value;
    }
}
