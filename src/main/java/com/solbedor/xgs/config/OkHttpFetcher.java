/*
 * Fetches a GlideUrl over OkHttp on the calling thread and gives Glide the body as a stream.
 * loadData delegates to loadStream. loadStream copies the URL's headers onto a request and
 * executes it. It keeps the response body and the wrapping stream in fields so that cleanup can
 * close both later. A non-success status closes the body and throws IOException. getId returns the
 * URL's cache key. cancel does nothing, so a started request runs to completion.
 */
package com.solbedor.xgs.config;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.model.GlideUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class OkHttpFetcher
        implements com.bumptech.glide.load.data.DataFetcher {

    private final OkHttpClient client;
    private final GlideUrl glideUrl;
    private ResponseBody responseBody;
    private InputStream inputStream;

    @Override
    public Object loadData(Priority priority) throws IOException {
        return loadStream(priority);
    }

    public OkHttpFetcher(OkHttpClient client, GlideUrl glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    public InputStream loadStream(Priority priority) throws IOException {
        Request.Builder builder = new Request.Builder().url(glideUrl.toStringUrl());
        for (Map.Entry<String, String> header : glideUrl.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        Request request = builder.build();

        Response response = client.newCall(request).execute();
        // Stored before the status check, so the field holds the body even on the failure path.
        responseBody = response.body();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("Request failed with code: " + response.code());
        }

        long contentLength = responseBody.contentLength();
        inputStream = com.bumptech.glide.util.ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        return inputStream;
    }

    @Override
    public void cleanup() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        try {
            // The body is closed after the stream that wraps its byte stream. Each close error is
            // swallowed so that the other close still runs.
            if (responseBody != null) {
                responseBody.close();
            }
        } catch (IOException e) {
            // Ignored
        }
    }

    @Override
    public void cancel() {
        // Cancellation is not supported.
    }

    @Override
    public String getId() {
        return this.glideUrl.getCacheKey();
    }
}
