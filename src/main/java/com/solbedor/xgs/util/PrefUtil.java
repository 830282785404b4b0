/*
 * Thin static wrappers over Android SharedPreferences. Every typed getter and setter goes through
 * prefs() to the app's default file, while getPreferences opens a separate file by name in private
 * mode. Each write opens its own editor and calls apply(), so the new value is visible in memory
 * at once and saved to disk in the background. Two puts in a row are therefore not one atomic
 * change.
 */
package com.solbedor.xgs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes single values in the app's default SharedPreferences, and opens named ones.
 */
public class PrefUtil {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException, as
     * SharedPreferences does.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * 0 when the key is not set.
     */
    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Same as putLong.
     */
    public static void saveLong(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public static void putString(Context context, String key, String value) {
        if (value == null) {
            // Removing rather than storing null makes a later getString return the caller's
            // default.
            prefs(context).edit().remove(key).apply();
        } else {
            prefs(context).edit().putString(key, value).apply();
        }
    }
}
