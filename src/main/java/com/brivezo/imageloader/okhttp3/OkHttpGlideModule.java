package com.brivezo.imageloader.okhttp3;

import android.content.Context;

import java.io.InputStream;

import unnamed.OkHttpLoader;
import unnamed.ao;
import unnamed.ap;
import unnamed.di;
import unnamed.hb;

public class OkHttpGlideModule implements hb {
    @Override
    public void a(Context context, ap builder) {
    }

    @Override
    public void a(Context context, ao glide) {
        // Loads of di models into InputStream go through OkHttpLoader.
        glide.a(di.class, InputStream.class, new OkHttpLoader.Factory());
    }
}
