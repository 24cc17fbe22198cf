/*
 * Keeps string responses on disk, one DiskLruCache per action, in a folder named after the action
 * under the app cache directory plus the configured cache folder. Keys are hashed into file-safe
 * names. Open caches are shared across all instances through a static map of weak references, so a
 * cache that is no longer referenced can be collected and is reopened on next use. Saving stamps
 * the entry file's modification time, and reading adds the caller's lifetime to that stamp to give
 * an absolute expiry time in milliseconds.
 */
package com.brivezo.net.cache.disk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brivezo.net.cache.CacheConfiguration;
import com.brivezo.net.cache.CacheData;
import com.brivezo.net.cache.RequestCache;
import com.brivezo.net.cache.RequestCacheManager;
import com.brivezo.net.cache.disk.lru.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import unnamed.AppUtils;

/**
 * 请求缓存
 *
 */

public class RequestDiskCache extends RequestCache {

    /**
     * Byte limit passed to each action's DiskLruCache, so 209,715,200 bytes per action rather than
     * for the whole root.
     */
    private static final int MAX_SIZE = 200 * 1024 * 1024; // 200 MB
    private static final String HASH_ALGORITHM = "MD5";
    private static final int RADIX = 36; // 10 digits + 26 letters

    /**
     * Maps action name to its open cache; a concurrent map lets threads look up and insert without
     * outside locking.
     */
    private static final ConcurrentHashMap<String, WeakReference<DiskLruCache>> DISK_LRU_CACHE
             = new ConcurrentHashMap<>();

    private static String createCacheDirectory(@NonNull Context context, String subDir) {
        return AppUtils.createDirectory(createCacheRootDirectory(context), subDir).getAbsolutePath();
    }

    private static String createCacheRootDirectory(@NonNull Context context) {
        CacheConfiguration mCacheConfig = RequestCacheManager.getInstance().configuration();
        return AppUtils.joinPath(context.getCacheDir().getAbsolutePath(), mCacheConfig.cacheDir);
    }

    /**
     * Turns the signed digest into a non-negative base-36 string, so the name never starts with a
     * minus sign; if MD5 is unavailable the raw key is used as the file name.
     */
    private static String createMd5Key(@NonNull String source) {
        String md5Key = source;
        try {
            MessageDigest md5 = MessageDigest.getInstance(HASH_ALGORITHM);
            md5.update(source.getBytes());
            byte[] hash = md5.digest();
            if (hash != null) {
                md5Key = new BigInteger(hash).abs().toString(RADIX);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5Key;
    }

    /**
     * Reopens the cache when there is no entry or the weak reference was cleared, using the
     * configured version and one value per entry; returns null when opening throws IOException,
     * and callers then skip the operation.
     */
    private DiskLruCache createDiskLruCache(Context context, String action) {
        WeakReference<DiskLruCache> reference = DISK_LRU_CACHE.get(action);
        if (reference == null || reference.get() == null) {
            CacheConfiguration mCacheConfig = RequestCacheManager.getInstance().configuration();
            try {
                DiskLruCache localLruCache = DiskLruCache.open(
                        new File(createCacheDirectory(context, action)),
                        mCacheConfig.version, 1, MAX_SIZE);
                DISK_LRU_CACHE.put(action, new WeakReference<>(localLruCache));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reads the map again so the result is whatever is stored now, including an entry put by
        // this call or another thread.
        reference = DISK_LRU_CACHE.get(action);
        return (reference == null || reference.get() == null) ? null : reference.get();
    }

    /**
     * Deletes files at every depth but never calls delete on a folder, so the empty folder tree
     * remains.
     */
    private void deleteDirectory(File directory) {
        File[] files = directory != null ? directory.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteDirectory(file);
                }
            }
        }
    }

    @Override
    public long cacheSize(@NonNull Context context) {
        // Measures the whole root, so the total covers every action's folder.
        File directory = new File(createCacheRootDirectory(context));
        return AppUtils.getDirectorySize(directory);
    }

    @Override
    public void clear(@NonNull Context context) {
        File file = new File(createCacheRootDirectory(context));
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            deleteDirectory(file);
        }
    }

    @Override
    public CacheData getCacheData(@NonNull Context context, @NonNull String action, @NonNull String key, long expiredTime) {
        CacheData cacheData = null;
        BufferedSource bufferSrc = null;

        DiskLruCache cache = createDiskLruCache(context, action);
        if (cache != null) {
            try {
                // Looks up by the same hashed key that saveCache writes, and reads only value
                // index 0.
                DiskLruCache.Snapshot snapshot = cache.get(createMd5Key(key));
                File file;
                if (snapshot != null) {
                    file = snapshot.getFile(0);
                    bufferSrc = Okio.buffer(Okio.source(file));
                    String data = bufferSrc.readUtf8();
                    // An empty file gives no CacheData, so callers get null just as for a miss.
                    if (!TextUtils.isEmpty(data)) {
                        cacheData = new CacheData();
                        cacheData.action = action;
                        cacheData.key = key;
                        cacheData.data = data;
                        // Expiry is last write time plus lifetime, e.g. modified at 1,000,000 ms
                        // with a 60,000 ms lifetime gives 1,060,000.
                        cacheData.expiredTime = file.lastModified();
                        cacheData.expiredTime += expiredTime;
                    } 
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                AppUtils.closeQuietly(bufferSrc);
            }
        }

        return cacheData;
    }

    @Override
    public void saveCache(@NonNull Context context, @NonNull String action, @NonNull String key, @NonNull String value, long expiredTime) {
        BufferedSink bufferedSink = null;

        DiskLruCache cache = createDiskLruCache(context, action);
        if (cache != null) {
            DiskLruCache.Editor editor = null;
            try {
                editor = cache.edit(createMd5Key(key));
                if (editor != null) {
                    bufferedSink = Okio.buffer(Okio.sink(editor.newOutputStream(0)));
                    bufferedSink.writeUtf8(value);
                    // Flushes buffered bytes into the editor's stream before commit publishes the
                    // entry.
                    bufferedSink.flush();
                    editor.commit();

                    // Touching the committed file restarts the lifetime that getCacheData counts
                    // from this save.
                    File cacheFile = editor.getFile(0);
                    if (cacheFile.exists()) { // 更新缓存更新最后修改时间
                        cacheFile.setLastModified(System.currentTimeMillis());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (editor != null) {
                    try {
                        // Abort discards the partial write so the old entry, if any, stays
                        // readable.
                        editor.abort();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            } finally {
                AppUtils.closeQuietly(bufferedSink);
            }
        }
    }

}
