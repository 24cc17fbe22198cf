package com.brivezo.net.cache.database;

import android.app.Application;
import android.text.TextUtils;

import java.util.List;

import com.alibaba.fastjson.JSON;

import unnamed.CacheDatabaseHelper;
import unnamed.JSONUtils;
import unnamed.NetworkUtils;

/**
 * Desc: App database about cache Manger.
 */
public class CacheManger {
    /**
     * init must run before any other method here, because each of them dereferences mHelper.
     */
    private static CacheDatabaseHelper mHelper;

    private static Application sApplication;

    /**
     * Clear expired data
     */
    public static void cleanExpiredData() {
        mHelper.cleanExpiredData();
    }

    /**
     * Delete all data
     */
    public static void deleteAll() {
        mHelper.deleteAll();
    }

    public static void init(Application application, int versionCode) {
        sApplication = application;
        // The helper is built only once, so versionCode is ignored on later calls; the application
        // reference is still replaced each time.
        if (mHelper == null) {
            mHelper = new CacheDatabaseHelper(application, versionCode);
        }
    }

    private static boolean isNetAvailable() {
        return NetworkUtils.isNetworkAvailable(sApplication);
    }

    /**
     * Query cached json by key
     *
     * @param key JO json key
     * @param clazz Class of the object
     * @param <T> Type
     * @return If no cached, return null.
     */
    public static <T> T query(String key, Class<T> clazz) {
        // The flag is true exactly when NetworkUtil reports no network; it is read again on every
        // query.
        String result = mHelper.queryData(key, !isNetAvailable());
        // An empty stored string is treated the same as a missing entry, so the method returns
        // null.
        if (!TextUtils.isEmpty(result)) {
            return JSONUtils.parseObject(result, clazz);
        }
        return null;
    }

    /**
     * Query string result
     */
    public static String query(String key) {
        return mHelper.queryData(key, !isNetAvailable());
    }

    /**
     * Query cached extra by key
     *
     * @param key JO json key
     * @param clazz Class of the object
     * @param <T> Object type
     * @return If no cached, return null.
     */
    public static <T> T queryExtra(String key, Class<T> clazz) {
        // Extras are read without the network flag that data queries pass.
        String result = mHelper.queryExtra(key);
        if (!TextUtils.isEmpty(result)) {
            return JSONUtils.parseObject(result, clazz);
        }
        return null;
    }

    /**
     * Query cached json list by key
     *
     * @param key JO json key
     * @param clazz Class of the object in List
     * @param <T> Object type in List
     * @return If no cached, return null.
     */
    public static <T> List<T> queryList(String key, Class<T> clazz) {
        String result = mHelper.queryData(key, !isNetAvailable());
        if (!TextUtils.isEmpty(result)) {
            return JSONUtils.parseArray(result, clazz);
        }
        return null;
    }

    /**
     * Query cached extra by key
     *
     * @param key JO json key
     * @param clazz Class of the object in List
     * @param <T> Object type in List
     * @return If no cached, return null.
     */
    public static <T> List<T> queryListExtra(String key, Class<T> clazz) {
        String result = mHelper.queryExtra(key);
        if (!TextUtils.isEmpty(result)) {
            return JSONUtils.parseArray(result, clazz);
        }
        return null;
    }

    /**
     * Update or Insert Json
     */
    public static void update(String key, Object json, long valid) {
        // A null or empty key is ignored without notice; the same applies to every write method
        // below.
        if (!TextUtils.isEmpty(key)) {
            update(key, json, null, valid);
        }
    }

    /**
     * Update or Insert Json
     */
    public static void update(String key, Object json, Object extra, long valid) {
        if (!TextUtils.isEmpty(key)) {
            // A null object is passed through as null rather than serialised.
            String jsonStr = (json != null) ? JSON.toJSONString(json) : null;
            String extraStr = (extra != null) ? JSON.toJSONString(extra) : null;
            mHelper.update(key, jsonStr, extraStr, valid);
        }
    }

    /**
     * Update Extra
     */
    public static void updateExtra(String key, Object extra) {
        if (!TextUtils.isEmpty(key)) {
            // Passes null data and a valid duration of 0, so the helper decides what happens to
            // any data already stored.
            update(key, null, extra, 0);
        }
    }

    /**
     * Set force value
     */
    public static void updateForce(String key, boolean force) {
        if (!TextUtils.isEmpty(key)) {
            mHelper.updateForce(key, force);
        }
    }
}
