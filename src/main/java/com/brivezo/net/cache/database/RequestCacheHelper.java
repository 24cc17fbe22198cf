/*
 * Owns the SQLite schema for the JSON cache: a single table keyed by url_key that holds the data
 * text and an absolute expire time in milliseconds. Insert, query and reset each lock on the
 * class, borrow the shared database through RequestCacheDatabase's counter and release it in
 * finally, so the count stays balanced even when SQL fails. A schema version change drops the
 * table.
 */
package com.brivezo.net.cache.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivezo.net.cache.CacheData;

import java.io.File;

import unnamed.AppLog;

/**
 * Database in application about json cache
 */
public class RequestCacheHelper extends SQLiteOpenHelper {
    private static final String TAG = "cache.RequestCacheHelper";

    private static final String DATABASE_NAME = "db_json";

    private static final String TABLE_NAME = "json_cache";
    /**Database table fields*/
    /** URL (or Key) field */
    private static final String COLUMN_URL = "url_key";
    /** Data field */
    private static final String COLUMN_DATA = "data";
    /** Expire time field */
    private static final String COLUMN_EXPIRE_TIME = "expire_time";

    public RequestCacheHelper(Context context, int version) {
        this(context, DATABASE_NAME, null, version);
    }

    public RequestCacheHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                              int version) {
        super(context, name, factory, version);
    }

    /**
     * The primary key on url_key is what makes the replace-on-conflict insert overwrite an entry
     * instead of adding a second row.
     */
    private void execCreateTableSql(SQLiteDatabase db) {
        AppLog.debug(TAG, "exec create Table SQL");
        // create table in database
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                COLUMN_URL + " TEXT NOT NULL PRIMARY KEY, " +
                COLUMN_DATA + " TEXT, " +
                COLUMN_EXPIRE_TIME + " INTEGER)");
    }

    private void execDropTableSql(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * Insert or replace cached data, its expire time is the current time plus the valid duration.
     */
    void insertCacheData(String key, String json, long validDuration) {
        // The class lock serializes every database operation here, so their open and close calls
        // from different threads cannot interleave.
        synchronized (RequestCacheHelper.class) {
            try {
                SQLiteDatabase database = RequestCacheDatabase.getInstance().openDatabase();
                ContentValues values = new ContentValues();
                values.put(COLUMN_URL, key);
                values.put(COLUMN_DATA, json);

                long currentTimeStamp = System.currentTimeMillis();
                // Stored as an absolute time: a 7,200,000 ms duration saved at time t expires at t
                // + 7,200,000.
                values.put(COLUMN_EXPIRE_TIME, currentTimeStamp + validDuration);
                // an existing row with the same key is replaced
                database.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception e) {
                // Failures are printed and swallowed, so callers get no signal that the write was
                // lost.
                e.printStackTrace();
            } finally {
                RequestCacheDatabase.getInstance().closeDatabase();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        execCreateTableSql(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLog.debug(TAG, "onUpgrade database.");
        // Recreating from scratch means any version change empties the cache rather than migrating
        // it.
        execDropTableSql(db);
        onCreate(db);
    }

    /**
     * Query cached data by key, if no cached, return null.
     */
    CacheData queryCacheData(String key) {
        synchronized (RequestCacheHelper.class) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = RequestCacheDatabase.getInstance().openDatabase();
                // find data by key
                String[] queryFields = { COLUMN_DATA, COLUMN_EXPIRE_TIME };

                String selection = COLUMN_URL + "=?";

                String[] selectionArgs = { key };

                cursor = database.query(TABLE_NAME, queryFields, selection, selectionArgs,
                        null, null, null);
                // At most one row can match, because url_key is the primary key.
                if (cursor != null && cursor.moveToFirst()) {
                    CacheData cacheData = new CacheData();
                    cacheData.key = key;
                    cacheData.data = cursor.getString(0);
                    // Expiry is not checked here; the raw expire time is returned for the caller
                    // to compare.
                    cacheData.expiredTime = cursor.getLong(1);

                    // Returning inside try still runs finally, which closes the cursor and
                    // releases the database.
                    return cacheData;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                RequestCacheDatabase.getInstance().closeDatabase();
            }
        }
        return null;
    }

    /**
     * Clear cache
     */
    void reset() {
        synchronized (RequestCacheHelper.class) {
            try {
                SQLiteDatabase database = RequestCacheDatabase.getInstance().openDatabase();
                database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
                execDropTableSql(database);
                // The table is recreated right away, so later inserts and queries find it empty
                // rather than missing.
                onCreate(database);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                RequestCacheDatabase.getInstance().closeDatabase();
            }
        }
    }

    /**
     * Return the cache database size in bytes
     */
    long size(Context context) {
        File file = context.getDatabasePath(DATABASE_NAME);
        // Reports 0 before the database file has been created; the file is measured directly,
        // without opening the database.
        return (file.exists()) ? file.length() : 0;
    }
}
