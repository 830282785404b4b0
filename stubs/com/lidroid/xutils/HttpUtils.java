// Stand-in for xUtils 2 (com.lidroid.xutils): HTTP GET/POST handed on to OkHttp 2 (which follows the JVM's
// http.proxyHost/http.proxyPort settings). send() runs on a worker thread and answers the callback on the main
// thread; sendSync() answers on the caller's thread. Cookies live in an Apache CookieStore (the one behind
// getHttpClient(), or the one given to configCookieStore) and are matched and parsed by Apache's cookie spec.
// Successful GET answers are kept in memory and reused for the configured cache expiry.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.DefaultCookieSpec;
import org.apache.http.message.BasicHeader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

    private static final long DEFAULT_CACHE_EXPIRY = 60 * 1000;
    private static final int DEFAULT_TIMEOUT = 15 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils #" + (++count));
            t.setDaemon(true);
            return t;
        }
    });

    /** GET url -> {answer text, time it expires (Long)}. */
    private static final Map<String, Object[]> GET_CACHE = new HashMap<String, Object[]>();

    private final OkHttpClient client = new OkHttpClient();
    private final CookieSpec cookieSpec = new DefaultCookieSpec();
    private CookieStore cookieStore = new BasicCookieStore();
    private DefaultHttpClient httpClient;
    private long currentCacheExpiry = DEFAULT_CACHE_EXPIRY;

    public HttpUtils() {
        client.setConnectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        client.setReadTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
    }

    /** An Apache client sharing this instance's cookie store; requests themselves go through OkHttp. */
    public synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new DefaultHttpClient();
            httpClient.setCookieStore(cookieStore);
        }
        return httpClient;
    }

    public synchronized HttpUtils configCookieStore(CookieStore cookieStore) {
        if (cookieStore != null) {
            this.cookieStore = cookieStore;
            if (httpClient != null) {
                httpClient.setCookieStore(cookieStore);
            }
        }
        return this;
    }

    /** Read (socket) timeout in milliseconds. */
    public HttpUtils configSoTimeout(int timeout) {
        client.setReadTimeout(timeout, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(timeout, TimeUnit.MILLISECONDS);
        return this;
    }

    /** Connect timeout in milliseconds. */
    public HttpUtils configTimeout(int timeout) {
        client.setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
        return this;
    }

    /** How long (ms) a GET answer fetched by this instance is reused for the same URL. */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        this.currentCacheExpiry = currRequestExpiry;
        return this;
    }

    /**
     * Unlike xUtils, whose send returns an HttpHandler that can cancel the request, this stub's
     * send returns nothing.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    @SuppressWarnings("unchecked")
                    final T result = (T) fetch(method, url, params);
                    // The callback only ever gets onSuccess or onFailure; xUtils also calls
                    // onStart before the request and onLoading as it runs, and this stub never
                    // does.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onSuccess(new ResponseInfo<T>(result));
                            }
                        }
                    });
                } catch (final HttpException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onFailure(e, e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        return new ResponseStream(fetch(method, url, params));
    }

    private String fetch(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new HttpException("bad url: " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        List<String[]> bodyParams = new ArrayList<String[]>();
        String charset = "UTF-8";
        if (params != null) {
            charset = params.getCharset();
            for (String[] p : params.getQueryStringParams()) {
                urlBuilder.addQueryParameter(p[0], p[1]);
            }
            if (method == HttpRequest.HttpMethod.GET) {
                // A GET has no body: its body parameters join the query string.
                for (String[] p : params.getBodyParams()) {
                    urlBuilder.addQueryParameter(p[0], p[1]);
                }
            } else {
                bodyParams.addAll(params.getBodyParams());
            }
        }
        HttpUrl fullUrl = urlBuilder.build();
        String cacheKey = fullUrl.toString();
        boolean cacheable = method == HttpRequest.HttpMethod.GET && currentCacheExpiry > 0;
        if (cacheable) {
            synchronized (GET_CACHE) {
                Object[] hit = GET_CACHE.get(cacheKey);
                if (hit != null && (Long) hit[1] > System.currentTimeMillis()) {
                    return (String) hit[0];
                }
            }
        }

        Request.Builder builder = new Request.Builder().url(fullUrl);
        if (method == HttpRequest.HttpMethod.POST) {
            builder.post(formBody(bodyParams, charset));
        }
        CookieOrigin origin = new CookieOrigin(fullUrl.host(), fullUrl.port(), fullUrl.encodedPath(),
                fullUrl.isHttps());
        List<Cookie> matching = new ArrayList<Cookie>();
        Date now = new Date();
        for (Cookie cookie : cookieStore.getCookies()) {
            if (!cookie.isExpired(now) && cookieSpec.match(cookie, origin)) {
                matching.add(cookie);
            }
        }
        if (!matching.isEmpty()) {
            for (Header header : cookieSpec.formatCookies(matching)) {
                builder.addHeader(header.getName(), header.getValue());
            }
        }

        Response response;
        String text;
        try {
            response = client.newCall(builder.build()).execute();
            text = response.body().string();
        } catch (IOException e) {
            throw new HttpException(e);
        }
        for (String setCookie : response.headers("Set-Cookie")) {
            try {
                for (Cookie cookie : cookieSpec.parse(new BasicHeader("Set-Cookie", setCookie), origin)) {
                    cookieSpec.validate(cookie, origin);
                    cookieStore.addCookie(cookie);
                }
            } catch (MalformedCookieException e) {
                // a cookie the spec refuses is dropped, as a browser would
            }
        }
        if (response.code() >= 300) {
            throw new HttpException(response.code() + " " + response.message());
        }
        if (cacheable) {
            synchronized (GET_CACHE) {
                GET_CACHE.put(cacheKey, new Object[] { text, System.currentTimeMillis() + currentCacheExpiry });
            }
        }
        return text;
    }

    private static RequestBody formBody(List<String[]> pairs, String charset) throws HttpException {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] p : pairs) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p[0], charset)).append('=')
                        .append(URLEncoder.encode(p[1] == null ? "" : p[1], charset));
            }
            return RequestBody.create(
                    MediaType.parse("application/x-www-form-urlencoded; charset=" + charset),
                    sb.toString().getBytes(charset));
        } catch (UnsupportedEncodingException e) {
            throw new HttpException(e);
        }
    }
}
