/*
 * One shared instance whose post hands straight to OkHttpUtil.postAsync, so a sender can be given
 * this object instead of calling the static methods.
 */
package com.solbedor.xgs.data.request;

import java.util.Map;

/**
 * Instance face of OkHttpUtil for senders that are handed a client.
 */
public class HttpClient {

    /**
     * Built when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * Posts params as a form and reports to callback as OkHttpUtil.postAsync does.
     */
    public void post(String url, Map<String, String> params, RequestCallback callback) {
        OkHttpUtil.postAsync(url, params, callback);
    }
}
