/*
 * Sends HTTP requests through xUtils HttpUtils. Each call builds a new HttpUtils carrying the
 * cookies restored from AppContext, with 20-second connect and read timeouts. The asynchronous
 * methods return immediately and deliver the response to the RequestCallBack. The synchronous
 * methods block the calling thread and return the body as a String. The GET variants differ only
 * in how long a response stays cached.
 */
package com.solbedor.xgs.util;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.solbedor.app.AppContext;

public class XgsHttpHelper {

	public static void getDataByPost(String url, RequestParams params,
			RequestCallBack<String> callback, Context context) {
		HttpUtils http = new HttpUtils();
		// Attaching the restored cookie store makes requests carry the saved session. Without it,
		// calls needing a login would go out unauthenticated.
		http.configCookieStore(AppContext.getInstance().getRestoredCookies());
		http.configSoTimeout(20000); // 设置等待数据超时时间20秒
		http.configTimeout(20000); // 设置连接超时时间20秒
		http.send(HttpRequest.HttpMethod.POST, url, params, callback);
	}

	/**
	 * 异步请求Http请求
	 */

	public static void getDataByGet(String url, RequestParams params,
			RequestCallBack<String> callback, Context context) {
		HttpUtils http = new HttpUtils();
		http.configCookieStore(AppContext.getInstance().getRestoredCookies());
		// GET responses for the same URL may be answered from cache for 10000 ms.
		http.configCurrentHttpCacheExpiry(10000);
		http.configSoTimeout(20000); // 设置等待数据超时时间20秒
		http.configTimeout(20000); // 设置连接超时时间20秒
		http.send(HttpRequest.HttpMethod.GET, url, params, callback);

	}

	public static void getDataByGetNoCache(String url, RequestParams params,
			RequestCallBack<String> callback, Context context) {
		HttpUtils http = new HttpUtils();
		http.configCookieStore(AppContext.getInstance().getRestoredCookies());
		// A 1000 ms expiry keeps cached replies to at most one second old instead of turning
		// caching off.
		http.configCurrentHttpCacheExpiry(1000);
		http.configSoTimeout(20000); // 设置等待数据超时时间20秒
		http.configTimeout(20000); // 设置连接超时时间20秒
		http.send(HttpRequest.HttpMethod.GET, url, params, callback);

	}
	
	/**
	 * 同步请求Http请求
	 */

	public static String getSyncDataByGet(String url, RequestParams params) {
		String result = null;
		HttpUtils http = new HttpUtils();
		http.configCookieStore(AppContext.getInstance().getRestoredCookies());
		http.configCurrentHttpCacheExpiry(10000);
		http.configSoTimeout(20000); // 设置等待数据超时时间20秒
		http.configTimeout(20000); // 设置连接超时时间20秒
		try {
			// Blocks until the response arrives. On Android's main thread the platform rejects
			// network access, and that exception lands in the catch and yields null.
			ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.GET, url, params);
			result= responseStream.readString();
		} catch (Exception e) {
			// Every failure, whether connection, timeout or read, is only logged, so null is the
			// sole error signal to the caller.
			LogUtils.e(e.getMessage(), e);
		}
		
		return result;
	}
	
	/**
	 * 同步请求Http请求
	 */

	public static String getSyncDataByPost(String url, RequestParams params) {
		String result = null;
		HttpUtils http = new HttpUtils();
		http.configCookieStore(AppContext.getInstance().getRestoredCookies());
		http.configCurrentHttpCacheExpiry(10000);
		http.configSoTimeout(20000); // 设置等待数据超时时间20秒
		http.configTimeout(20000); // 设置连接超时时间20秒
			try {
				// Same blocking and null-on-failure contract as getSyncDataByGet, but sends params
				// as a POST.
				ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.POST, url, params);
				result= responseStream.readString();
			} catch (Exception e) {
				LogUtils.e(e.getMessage(), e);
			}
		return result;
	}

	
}
