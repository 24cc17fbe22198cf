/*
 * Glide module that keeps the OkHttp network loader and sets up caches from the shared ImageLoader
 * config. ARGB_8888 decoding is always set; when a config exists, it also sets a memory cache of
 * the configured size and a disk cache in the configured or fallback directory.
 */
package com.brivezo.imageloader.core;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.brivezo.imageloader.okhttp3.OkHttpGlideModule;

import java.io.File;

import unnamed.ImageLoader;
import unnamed.LoaderConfig;
import unnamed.StringUtils;

public class DefaultImageLoaderModule extends OkHttpGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        LoaderConfig config = ImageLoader.getInstance().getConfig();
        if (config != null) {
            int memorySizeInBytes = config.memoryCacheSize;
            // A size of zero or less keeps Glide's default memory cache.
            if (memorySizeInBytes > 0) {
                builder.setMemoryCache(new LruResourceCache(memorySizeInBytes));
            }
            String diskCacheDirPath = config.diskCacheDirectory;
            // An empty path falls back to the app's external files directory, or to internal files
            // when the external directory comes back null.
            if (StringUtils.isEmpty(diskCacheDirPath)) {
                File diskCacheDir = context.getExternalFilesDir(null);
                if (diskCacheDir != null) {
                    diskCacheDirPath = diskCacheDir.getAbsolutePath();
                } else {
                    diskCacheDirPath = context.getFilesDir().getAbsolutePath();
                }
            }
            builder.setDiskCache(new DiskLruCacheFactory(diskCacheDirPath, config.diskCacheSize));
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Calling super keeps the OkHttpUrlLoader registration.
        super.registerComponents(context, glide);
    }
}
