package com.solbedor.xgs.config;

import android.content.Context;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.squareup.okhttp.OkHttpClient;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Factory for OkHttp loaders that share a single client unless one is passed in.
 */
public class OkHttpUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {

    private OkHttpClient client;

    // Shared client, created lazily on first use.
    private static volatile OkHttpClient sharedClient;

    /**
     * Double-checked locking. The field is volatile so other threads never see a half-built
     * client. Only the read timeout is raised, to 60 seconds.
     */
    private static OkHttpClient getSharedClient() {
        if (sharedClient == null) {
            synchronized (OkHttpUrlLoaderFactory.class) {
                if (sharedClient == null) {
                    sharedClient = new OkHttpClient();

                    sharedClient.setReadTimeout(60, TimeUnit.SECONDS);
                }
            }
        }
        return sharedClient;
    }

    /**
     * Constructor for a new Factory that runs requests using a static singleton client.
     */
    public OkHttpUrlLoaderFactory() {
        this(getSharedClient());
    }

    /**
     * Constructor for a new Factory that runs requests using given client.
     *
     * @param client the {@code OkHttpClient} used for requests.
     */
    public OkHttpUrlLoaderFactory(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public ModelLoader<GlideUrl, InputStream> build(Context context, com.bumptech.glide.load.model.GenericLoaderFactory cache) {
        return new OkHttpUrlLoader(client);
    }

    @Override
    public void teardown() {
    }
}
