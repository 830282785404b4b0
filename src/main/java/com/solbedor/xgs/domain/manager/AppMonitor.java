/*
 * Static state written by the activity lifecycle and touch hooks, and read by isAppFront and
 * idleTime. init must run first, or isAppFront stays false.
 */
package com.solbedor.xgs.domain.manager;

import android.app.Activity;
import android.view.MotionEvent;

import com.solbedor.xgs.presentation.base.AppContext;

/**
 * Follows which screen is in front and when the user last touched it, so the app knows whether
 * it is in the foreground and how long it has been idle.
 */
public class AppMonitor {

    /**
     * Used only to tell whether init has run.
     */
    private static AppContext app;
    private static Activity resumedActivity;
    /**
     * Stays 0 before init, so idleTime then returns the current epoch time.
     */
    private static long lastTouchTime;

    public static void init(AppContext context) {
        app = context;
        lastTouchTime = System.currentTimeMillis();
    }

    public static void onActivityResumed(Activity activity) {
        resumedActivity = activity;
        // Resuming a screen also counts as activity.
        lastTouchTime = System.currentTimeMillis();
    }

    public static void onActivityPaused(Activity activity) {
        // Only the screen currently recorded is cleared. If a new screen resumes before the old
        // one's pause arrives, the new one stays recorded.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    public static void onTouch(Activity activity, MotionEvent event) {
        // Only ACTION_DOWN resets the clock, so a long drag counts from the moment the finger went
        // down.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchTime = System.currentTimeMillis();
        }
    }

    /**
     * True while one of the app's screens is resumed.
     */
    public static boolean isAppFront() {
        return app != null && resumedActivity != null;
    }

    /**
     * Milliseconds since the user last touched a screen.
     */
    public static long idleTime() {
        // For example, a touch at 1000 ms read at 61000 ms gives 60000.
        return System.currentTimeMillis() - lastTouchTime;
    }
}
