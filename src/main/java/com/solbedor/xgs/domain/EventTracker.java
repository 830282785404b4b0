/*
 * Static wrapper that passes an event id and a context to MobclickAgent.onEvent; track is an alias
 * of trackEvent.
 */
package com.solbedor.xgs.domain;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts user actions (event ids such as "Into_Find") in the analytics service.
 */
public class EventTracker {

    public static void trackEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void track(Context context, String eventId) {
        trackEvent(context, eventId);
    }
}
