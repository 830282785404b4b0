/*
 * Keeps one lazily built OkHttp client and main-thread Handler behind synchronized getters and
 * sends every request through that client. Helpers shape requests: buildUrl and buildQuery add
 * encoded query parameters, buildFormBody makes a form body and newTaggedBuilder tags a request
 * for cancelByTag. enqueueWithListener calls onStart, sends, parses a 2xx body into an HttpEntity
 * and lets deliver run onSuccess or onFailure, then onFinish, on the main thread; enqueue, execute
 * and postAsyncCallback hand back the raw OkHttp result instead.
 */
package com.solbedor.xgs.data.request;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.presentation.base.AppContext;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The app's one OkHttp client and the ways of sending requests through it: with a
 * ResponseCallback (the result goes out on the event bus as a NotifyInfo), with any OkHttp
 * callback, synchronously, or with a SimpleCallback (onStart, then onSuccess with the parsed
 * envelope or onFailure on the main thread, then onFinish). The client keeps the server's cookies
 * in SessionStore's store.
 */
public class OkHttpUtil {

    /**
     * Built once by getClient under its lock and kept for the process, so all requests share its
     * timeouts, connections and cookies.
     */
    private static OkHttpClient client;
    private static Handler mainHandler;

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
            client.setConnectTimeout(15, TimeUnit.SECONDS);
            client.setReadTimeout(30, TimeUnit.SECONDS);
            client.setWriteTimeout(30, TimeUnit.SECONDS);
            AppContext context = AppContext.getInstance();
            // If AppContext is not ready on first use the client gets no cookie handler and, never
            // being rebuilt, keeps none; the first request must come after the app context exists.
            if (context != null) {
                client.setCookieHandler(new CookieManager(SessionStore.getCookieStore(context), CookiePolicy.ACCEPT_ALL));
            }
        }
        return client;
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            // Main looper, so everything deliver posts runs on the UI thread.
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static String encode(String value) {
        try {
            // A null value is encoded as the empty string; UTF-8 is always supported, so the catch
            // is not reached in practice.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Appends key=value (URL-encoded) to url, after "?" or, when url has a query already, "&".
     */
    public static String buildUrl(String url, String key, String value) {
        return url + (url.contains("?") ? "&" : "?") + encode(key) + "=" + encode(value);
    }

    /**
     * Appends every entry of params to url as query parameters.
     */
    public static String buildQuery(String url, Map<String, ?> params) {
        if (params == null) {
            return url;
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Entries go in the map's iteration order, which for ParamsBuilder's LinkedHashMap is
            // insertion order; a null value becomes "k=".
            url = buildUrl(url, entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        return url;
    }

    /**
     * A form body with every entry of params; a null value is sent as "".
     */
    public static RequestBody buildFormBody(Map<String, ?> params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return builder.build();
    }

    public static Request.Builder newRequestBuilder(String url) {
        return new Request.Builder().url(url);
    }

    /**
     * A builder whose request carries tag, so cancelByTag(tag) can cancel it.
     */
    public static Request.Builder newTaggedBuilder(String url, int tag) {
        // The int is boxed as the request's tag, so cancelByTag must be given the same value.
        return newRequestBuilder(url).tag(tag);
    }

    public static void cancelByTag(int tag) {
        getClient().cancel(tag);
    }

    public static void enqueue(Request request, Callback callback) {
        // OkHttp calls callback on its worker thread, not the main thread.
        getClient().newCall(request).enqueue(callback);
    }

    public static Response execute(Request request) throws IOException {
        return getClient().newCall(request).execute();
    }

    /**
     * Posts params as a form; the result goes out on the event bus through callback.
     */
    public static void postAsyncCallback(String url, Map<String, ?> params, ResponseCallback callback) {
        // callback goes to OkHttp as it is, so it runs on the worker thread with the raw Response
        // and none of postAsync's parsing.
        enqueue(newRequestBuilder(url).post(buildFormBody(params)).build(), callback);
    }

    public static void getAsync(String url, SimpleCallback callback) {
        enqueueWithListener(newRequestBuilder(url).build(), callback);
    }

    public static void getWithParams(String url, Map<String, ?> params, SimpleCallback callback) {
        getAsync(buildQuery(url, params), callback);
    }

    public static void postAsync(String url, Map<String, ?> params, SimpleCallback callback) {
        enqueueWithListener(newRequestBuilder(url).post(buildFormBody(params)).build(), callback);
    }

    /**
     * Sends request and reports to callback: onStart now, then on the main thread onSuccess with
     * the parsed envelope, or onFailure when the request failed, the status was not 2xx or the
     * body was no envelope; onFinish after either.
     */
    public static void enqueueWithListener(Request request, final SimpleCallback callback) {
        if (callback != null) {
            // Runs synchronously on the caller's thread before the request is sent.
            callback.onStart();
        }
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A network error, timeout or cancellation ends here and reaches callback as
                // onFailure.
                deliver(callback, null);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                HttpEntity entity = null;
                // isSuccessful means a status from 200 to 299; anything else goes to onFailure
                // without reading the body.
                if (response.isSuccessful()) {
                    try {
                        String body = response.body().string();
                        // If parsing yields null, the next line throws NullPointerException, which
                        // the RuntimeException branch turns into a failure just like malformed
                        // JSON.
                        entity = JSON.parseObject(body, HttpEntity.class);
                        entity.source = body;
                    } catch (IOException e) {
                        entity = null;
                    } catch (RuntimeException e) {
                        entity = null;
                    }
                } else {
                    // Closing the unread body frees the connection for reuse.
                    response.body().close();
                }
                deliver(callback, entity);
            }
        });
    }

    private static void deliver(final SimpleCallback callback, final HttpEntity entity) {
        if (callback == null) {
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (entity != null) {
                        callback.onSuccess(entity);
                    } else {
                        callback.onFailure();
                    }
                } finally {
                    // In finally, so onFinish runs even when onSuccess or onFailure throws; the
                    // exception still propagates afterward on the main thread.
                    callback.onFinish();
                }
            }
        });
    }
}
