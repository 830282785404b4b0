/*
 * Both methods forward to PrefUtil, so they share its default preferences file, and a null value
 * removes the key.
 */
package com.solbedor.xgs.util;

import android.content.Context;

/**
 * Other name for PrefUtil's string values.
 */
public class PreferenceUtil {

    public static void putString(Context context, String key, String value) {
        PrefUtil.putString(context, key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        return PrefUtil.getString(context, key, defValue);
    }
}
