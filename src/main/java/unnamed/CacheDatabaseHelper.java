package unnamed;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store behind CacheManger: per key a json, an extra, an expire time and a force flag.
 * Data past its expire time, or marked force (refresh wanted), is returned only when the caller
 * allows stale data (no network).
 */
public class CacheDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "db_cache";
    private static final String TABLE = "cache";

    public CacheDatabaseHelper(Application application, int versionCode) {
        super(application, DATABASE_NAME, null, versionCode);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + "(key TEXT PRIMARY KEY, data TEXT, extra TEXT, expire INTEGER, force INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public synchronized void cleanExpiredData() {
        getWritableDatabase().delete(TABLE, "expire < ?",
                new String[]{String.valueOf(System.currentTimeMillis())});
    }

    public synchronized void deleteAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    public synchronized String queryData(String key, boolean allowStale) {
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"data", "expire", "force"},
                "key = ?", new String[]{key}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            boolean fresh = c.getLong(1) > System.currentTimeMillis() && c.getInt(2) == 0;
            return fresh || allowStale ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public synchronized String queryExtra(String key) {
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"extra"},
                "key = ?", new String[]{key}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** A null json or extra keeps the stored one; new data restarts its validity. */
    public synchronized void update(String key, String json, String extra, long valid) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        if (json != null) {
            values.put("data", json);
            values.put("expire", System.currentTimeMillis() + valid);
            values.put("force", 0);
        }
        if (extra != null) {
            values.put("extra", extra);
        }
        if (values.size() == 0) {
            return;
        }
        if (db.update(TABLE, values, "key = ?", new String[]{key}) == 0) {
            values.put("key", key);
            db.insert(TABLE, null, values);
        }
    }

    public synchronized void updateForce(String key, boolean force) {
        ContentValues values = new ContentValues();
        values.put("force", force ? 1 : 0);
        getWritableDatabase().update(TABLE, values, "key = ?", new String[]{key});
    }
}
