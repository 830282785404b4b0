/*
 * Registers OkHttpUrlLoaderFactory with Glide so that GlideUrl models load to an InputStream
 * through OkHttp. applyOptions leaves the builder untouched.
 */
package com.solbedor.xgs.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

public class OkHttpGlideModule implements com.bumptech.glide.module.GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    @Override
    public void registerComponents(Context context, Glide registry) {
        registry.register(GlideUrl.class,
                InputStream.class,
                new OkHttpUrlLoaderFactory());
    }
}
