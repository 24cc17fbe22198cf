/*
 * Singleton gateway to the request cache: init creates the instance and its RequestCacheHelper
 * once, and each public call delegates to that helper. openDatabase and closeDatabase keep a use
 * count so that nested users share one writable SQLiteDatabase, and every open must be paired with
 * a close.
 */
package com.brivezo.net.cache.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brivezo.net.cache.CacheData;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Desc: Sqlite database about request cache
 */
public class RequestCacheDatabase {
    /**
     * volatile so that the double-checked locking in init publishes a fully built instance to
     * other threads.
     */
    private static volatile RequestCacheDatabase sInstance;

    private static RequestCacheHelper sCacheHelper;

    private AtomicInteger mOpenCounter = new AtomicInteger();
    private SQLiteDatabase mDatabase;

    static RequestCacheDatabase getInstance() {
        if (sInstance == null) {
            // init must run before any cache operation, since the helper calls this on every open
            // and close.
            throw new IllegalStateException(RequestCacheDatabase.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return sInstance;
    }

    public static void init(Context context, int version) {
        if (sInstance == null) {
            synchronized (RequestCacheDatabase.class) {
                if (sInstance == null) {
                    sInstance = new RequestCacheDatabase();
                    sCacheHelper = new RequestCacheHelper(context, version);
                }
            }
        }
    }

    void closeDatabase() {
        // Only the release that brings the count back to 0 closes the database; earlier releases
        // leave it open for the remaining users.
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }

    public void insertCacheData(String key, String json, long expiredTime) {
        if (sCacheHelper != null) {
            sCacheHelper.insertCacheData(key, json, expiredTime);
        }
    }

    SQLiteDatabase openDatabase() {
        // The first opener, moving the count from 0 to 1, fetches the writable database; later
        // openers reuse it.
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = sCacheHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * Query cached json by key, if no cached, return null.
     */
    public CacheData queryCacheData(String key) {
        return (sCacheHelper != null) ? sCacheHelper.queryCacheData(key) : null;
    }

    public void reset() {
        if (sCacheHelper != null) {
            sCacheHelper.reset();
        }
    }

    /**
     * Size in bytes of cache.
     */
    long size(Context context) {
        return (sCacheHelper != null) ? sCacheHelper.size(context) : 0;
    }
}
