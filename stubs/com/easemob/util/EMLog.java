package com.easemob.util;

import android.util.Log;

/**
 * Stand-in for the Easemob 2 SDK's com.easemob.util.EMLog: debug and error logging, handed on to
 * android.util.Log.
 */
public class EMLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
