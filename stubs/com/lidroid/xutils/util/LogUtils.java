// Stand-in for xUtils 2 (com.lidroid.xutils): logging to android.util.Log, tagged with the calling class, method and line.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private LogUtils() {
    }

    /**
     * This stub logs every call, whereas xUtils's LogUtils skips a level whose allow flag is off.
     */
    public static void v(String content) {
        Log.v(callerTag(), String.valueOf(content));
    }

    public static void i(String content) {
        Log.i(callerTag(), String.valueOf(content));
    }

    public static void e(String content, Throwable tr) {
        Log.e(callerTag(), String.valueOf(content), tr);
    }

    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length < 3) {
            return "LogUtils";
        }
        StackTraceElement caller = stack[2];
        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        return className + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
    }
}
