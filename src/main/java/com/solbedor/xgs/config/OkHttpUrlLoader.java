package com.solbedor.xgs.config;

import com.bumptech.glide.load.b.d;
import com.bumptech.glide.load.b.p;
import com.squareup.okhttp.OkHttpClient;

import java.io.InputStream;

/**
 * Creates a new fetcher per request. Width and height are ignored, and every fetcher shares one
 * client.
 */
public class OkHttpUrlLoader implements p<d, InputStream> {

    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public com.bumptech.glide.load.a.c<InputStream> a(d model, int width, int height) {
        return new OkHttpFetcher(client, model);
    }
}
