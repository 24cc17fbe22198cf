/*
 * Glide module that routes GlideUrl loads through OkHttp by registering OkHttpUrlLoader's factory,
 * while leaving builder options to subclasses.
 */
package com.brivezo.imageloader.okhttp3;

import android.content.Context;

import java.io.InputStream;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

public class OkHttpGlideModule implements GlideModule {
    /**
     * Empty, so Glide's default builder settings stand unless a subclass overrides this.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Loads of GlideUrl models into InputStream go through OkHttpUrlLoader.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }
}
