/*
 * Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (Umeng is not served).
 * Every call is accepted and nothing is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }

    public static void openActivityDurationTrack(boolean enabled) {
    }

    public static void setSessionContinueMillis(long millis) {
    }
}
