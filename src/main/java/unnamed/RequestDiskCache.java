package unnamed;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brivezo.net.cache.CacheConfiguration;
import com.brivezo.net.cache.CacheData;
import com.brivezo.net.cache.RequestCacheManager;
import com.brivezo.net.cache.disk.lru.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class RequestDiskCache {

    private static final String TAG = "app.cache.RequestDiskCache";

    private static final ConcurrentHashMap<String, WeakReference<DiskLruCache>> diskCaches = new ConcurrentHashMap<>();

    private static final int MAX_SIZE = 200 * 1024 * 1024; // 缓存大小

    /**
     * 获取缓存数据
     *
     * @param url 缓存key
     * @return 缓存数据
     */
    public CacheData getCacheData(@NonNull String url) {
        DiskLruCache diskCache = getDiskCache(url);
        if (diskCache != null) {
            BufferedSource source = null;
            try {
                DiskLruCache.Snapshot snapshot = diskCache.get(AppUtils.md5(url));
                if (snapshot == null) {
                    return null;
                }
                Source s = snapshot.getSource(0);
                if (s == null) {
                    return null;
                }
                source = Okio.buffer(s);
                String json = source.readUtf8();
                if (TextUtils.isEmpty(json)) {
                    return null;
                }
                return JSON.parseObject(json, CacheData.class);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                AppUtils.closeQuietly(source);
            }
        }
        return null;
    }

    /**
     * 缓存数据
     */
    public void put(@NonNull String url, @NonNull String data) {
        DiskLruCache diskCache = getDiskCache(url);
        if (diskCache != null) {
            DiskLruCache.Editor editor = null;
            BufferedSink bufferedSink = null;
            try {
                editor = diskCache.edit(AppUtils.md5(url));
                if (editor == null) {
                    return;
                }

                CacheData cacheData = new CacheData();
                cacheData.key = url;
                cacheData.data = data;
                cacheData.createTime = System.currentTimeMillis();

                bufferedSink = Okio.buffer(Okio.sink(editor.newOutputStream(0)));
                bufferedSink.writeUtf8(JSON.toJSONString(cacheData));
                bufferedSink.close();
                editor.commit();

            } catch (IOException e) {
                e.printStackTrace();
                if (editor != null) {
                    try {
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

    public long getSize() {
        return AppUtils.getDirectorySize(new File(getCacheDir()));
    }
    public void clear() {
        File cacheDir = new File(getCacheDir());
        if (cacheDir.isFile()) {
            cacheDir.delete();
        } else if (cacheDir.isDirectory()) {
            deleteRecursively(cacheDir);
        }
    }

    // 每个host使用一个独立的磁盘缓存
    private DiskLruCache getDiskCache(String url) {
        try {
            String host = Uri.parse(url).getHost();
            if (!TextUtils.isEmpty(host)) {
                url = host;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WeakReference<DiskLruCache> cacheWeakReference = diskCaches.get(url);
        if (cacheWeakReference == null || cacheWeakReference.get() == null) {
            CacheConfiguration configuration = RequestCacheManager.getInstance().configuration();
            try {
                String cacheDir = getCachePath(url);
                File file = new File(cacheDir);
                DiskLruCache diskCache = DiskLruCache.open(file, configuration.version, 1, MAX_SIZE);
                diskCaches.put(url, new WeakReference<>(diskCache));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        cacheWeakReference = diskCaches.get(url);
        if (cacheWeakReference == null || cacheWeakReference.get() == null) {
            return null;
        }
        return cacheWeakReference.get();
    }

    private static void deleteRecursively(File directory) {
        File[] files = directory != null ? directory.listFiles() : null;
        if (files != null) {
            for (File child : files) {
                if (child.isFile()) {
                    child.delete();
                } else if (child.isDirectory()) {
                    deleteRecursively(child);
                }
            }
        }
    }

    private static String getCachePath(String url) {
        File file = AppUtils.createDirectory(getCacheDir(), AppUtils.md5(url));
        return file.getAbsolutePath();
    }

    private static String getCacheDir() {
        CacheConfiguration configuration = RequestCacheManager.getInstance().configuration();
        String dir = configuration.cacheDir;
        if (TextUtils.isEmpty(dir)) {
            throw new RuntimeException("You must set the cache directory by CacheConfiguration.Builder#cacheDir(String).");
        } else {
            File directory = new File(dir);
            if (!directory.exists()) {
                NetLog.error(TAG, "This cache directory is not exists. You must create this directory.");
                dir = "";
            } else if (!directory.isDirectory()) {
                NetLog.error(TAG, "This cache directory path '" + dir + "' is not a directory.");
                dir = "";
            } else if (!(directory.canRead() && directory.canWrite())) {
                NetLog.error(TAG, "This cache directory path '" + dir + "' can not read or write.");
                dir = "";
            }
            return dir;
        }
    }
}
