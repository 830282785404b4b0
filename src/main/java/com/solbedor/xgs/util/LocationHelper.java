/*
 * Runs Baidu location updates through one static LocationClient. Each fix is handed to AppContext,
 * and straight-line distances between two LatLng points come from DistanceUtil.
 */
package com.solbedor.xgs.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.solbedor.app.AppContext;

public class LocationHelper {
	/**
	 * Only one client at a time. Location replaces it, and stop clears it.
	 */
	private static LocationClient mLocClient;

	/**
	 * Each call stops a previously started client before replacing it; results go to
	 * AppContext through the listener.
	 */
	public static void Location(Context mContext) {
		stop();
		mLocClient = new LocationClient(mContext);
		mLocClient.registerLocationListener(new BDLocationListenerImpl());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");
		option.setPriority(1);
		// 30 * 60 * 1000 = 1,800,000 ms between periodic requests.
		option.setScanSpan(30 * 60 * 1000);// 设置发起定位请求的间隔时间为30分钟
		option.disableCache(false);// 启用缓存定位
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public static double getDistance(LatLng srcLoc, LatLng tagLoc) {
		return DistanceUtil.getDistance(srcLoc, tagLoc);
	}

	public static class BDLocationListenerImpl implements BDLocationListener {
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are dropped, so AppContext keeps its last known location.
			if (location != null) {
				AppContext.getInstance().setLocData(location);
			}
		}
	}

	public static void stop() {
		// A client that exists but is not started is neither stopped nor cleared here. Location
		// overwrites it anyway.
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
			mLocClient = null;
		}
	}
}
