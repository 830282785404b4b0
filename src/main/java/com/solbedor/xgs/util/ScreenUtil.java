/*
 * Static helpers that read device, network, package and display information through one stored
 * Context. init must run before any other call except getDeviceModel, getOsVersion and
 * getPlatform, since all the others dereference appContext. isWifi and isHighQualityMode both
 * compare the string from getNetworkType, so changing its labels changes them too.
 */
package com.solbedor.xgs.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class ScreenUtil {

    /**
     * Holds the first non-null context passed to init; later init calls leave it unchanged.
     */
    public static Context appContext;

    public static void init(Context context) {
        if (appContext == null) {
            appContext = context;
        }
    }

    /**
     * Manifest中的MetaData
     */
    public static String getMetaDataString(String key) {
        try {
            ApplicationInfo ai = appContext
                    .getPackageManager().getApplicationInfo(appContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Bundle.getString yields null for a missing key or a value that is not a String, so
            // those cases, a missing metaData bundle and a failed package lookup all end as "".
            String value = ai.metaData != null ? ai.metaData.getString(key) : null;
            if (value != null)
                return value;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取运营商信息
     */
    public static String getCarrierName() {
        // Matches the start of the subscriber id against four fixed prefixes mapped to three
        // carrier names; a null, empty or unrecognised id gives "".
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(appContext.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSubscriberId();
        if (operator == null || operator.equals("")) {
            return "";
        } else if (operator.startsWith("46000") || operator.startsWith("46002")) {
            return "中国移动";
        } else if (operator.startsWith("46001")) {
            return "中国联通";
        } else if (operator.startsWith("46003")) {
            return "中国电信";
        } else {
            return "";
        }
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取网络状态
     */
    public static String getNetworkType() {

        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(appContext.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        String type = "";
        // No active network yields the text "null", not a null reference, so callers compare
        // strings.
        if (networkInfo == null) {
            type = "null";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            type = "wifi";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subType = networkInfo.getSubtype();
            // Mobile subtypes are grouped by explicit lists; any subtype not named here, and any
            // network that is neither Wi-Fi nor mobile, leaves type as "".
            if (subType == TelephonyManager.NETWORK_TYPE_GPRS // 2G
                    || subType == TelephonyManager.NETWORK_TYPE_EDGE
                    || subType == TelephonyManager.NETWORK_TYPE_CDMA) { // 移动和联通的2G为GPRS或EGDE,电信的2G为CDMA
                type = "2g";
            } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS // 3G
                    || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_0 // 电信
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                type = "3g";
            } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {// 4G
                type = "4g";
            }
        }
        return type;
    }

    public static boolean isWifi() {
        return "wifi".equals(getNetworkType());
    }

    /**
     * 获取app版本
     */
    public static String getVersionName() {
        String version;
        try {
            PackageManager pm = appContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure reading the package info reports "1.0" instead of propagating.
            version = "1.0";
        }
        return version;
    }

    /**
     * Same as getVersionName.
     */
    public static String getSoftVersion() {
        return getVersionName();
    }

    /**
     * The installed version code as text ("0" when it can't be read).
     */
    public static String getVersionNum() {
        try {
            PackageInfo pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            return String.valueOf(pi.versionCode);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Full-size images are loaded on Wi-Fi only.
     */
    public static boolean isHighQualityMode() {
        return isWifi();
    }

    /**
     * True when GPS or network location is switched on.
     */
    public static boolean isLocationEnabled() {
        try {
            LocationManager locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks only the GPS provider, unlike isLocationEnabled; any exception from the lookup is
     * reported as false.
     */
    public static boolean isGpsEnabled() {
        boolean isOpenGps = false;
        try {
            LocationManager locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
            isOpenGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            isOpenGps = false;
        }
        return isOpenGps;
    }

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth() {
        // Pixel sizes come from the stored context's resources, not from a particular window.
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight() {
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPlatform() {
        return "android";
    }
}
