package com.solbedor.xgs.config;

import android.content.Context;

import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.load.b.d;

import java.io.InputStream;

/**
 * Glide module that routes URL image loads through OkHttp.
 */
public class OkHttpGlideModule implements com.bumptech.glide.e.a_2 {

    @Override
    public void a(Context context, h_2 builder) {

    }

    @Override
    public void a(Context context, g_2 registry) {
        // Registers the factory so URL models produce InputStream data through OkHttp.
        registry.a(d.class,
                InputStream.class,
                new OkHttpUrlLoaderFactory());
    }
}
