/*
 * Answers notification settings for the chat helper. Sound and vibration are read from the app's
 * default shared preferences on every call, using the application context rather than the stored
 * one. Either counts as enabled for any value except "0", including a key that was never written.
 * Notifications and the unread badge are always on.
 */
package com.solbedor.xgs.presentation.module.im.newim.helper;

import android.content.Context;
import android.preference.PreferenceManager;

import com.solbedor.xgs.presentation.base.AppContext;

/**
 * Global settings and configurations.
 */
public class HXModel {

    protected Context context = null;

    public HXModel(Context ctx) {
        context = ctx;
    }


    public static String getPreferenceString(Context ctx, String key) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, "");
    }

    enum Key {
        VibrateAndPlayToneOn,
        VibrateOn,
        PlayToneOn,
        SpakerOn,
        DisabledGroups,
        DisabledIds
    }

    public boolean isNotifyEnabled() {
        return true;
    }


    public boolean isSoundEnabled() {
        return !"0".equals(getPreferenceString(AppContext.getInstance(), "SET_MSG_SOUND"));
    }


    public boolean isVibrateEnabled() {
        return !"0".equals(getPreferenceString(AppContext.getInstance(), "SET_MSG_VIBRATE"));
    }

    public boolean isUnreadBadgeEnabled() {
        return true;
    }


}
