/*
 * Two static pass-throughs taking HttpCallback, a SimpleCallback, so callers see the same onStart,
 * onSuccess or onFailure and onFinish sequence as with OkHttpUtil directly.
 */
package com.solbedor.xgs.data.request;

import java.util.Map;

/**
 * Shorter name for OkHttpUtil's listener calls.
 */
public class HttpHelper {

    public static void getAsync(String url, HttpCallback callback) {
        OkHttpUtil.getAsync(url, callback);
    }

    public static void postAsync(String url, Map<String, ?> params, HttpCallback callback) {
        OkHttpUtil.postAsync(url, params, callback);
    }
}
