/*
 * Forwards app and system version queries to ScreenUtil, and hands it an application context
 * through initDpiInfo.
 */
package com.solbedor.xgs.util;

import android.app.Activity;

/**
 * Version names of the app and of the system.
 */
public class SysOSAPI {

    public static String getVersion() {
        return ScreenUtil.getVersionName();
    }

    public static String getSysVersion() {
        return ScreenUtil.getOsVersion();
    }

    /**
     * Gives ScreenUtil the context it reads screen and device information from.
     */
    public static void initDpiInfo(Activity activity) {
        // The application context lives as long as the process, unlike the activity passed in.
        ScreenUtil.init(activity.getApplicationContext());
    }
}
