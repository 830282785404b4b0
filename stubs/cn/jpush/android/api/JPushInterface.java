/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (JPush is not served).
 * No push server is reached and no push ever arrives. init and setDebugMode are recorded,
 * stopPush/resumePush keep the "stopped" state in the app's preferences so isPushStopped answers
 * across restarts, setPushNotificationBuilder keeps the builder under its id, and
 * clearNotificationById cancels that notification on the system NotificationManager.
 * onResume/onPause (JPush's usage statistics) send nothing.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {

    /** Action of the broadcast sent when the user opens a push notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** Bundle key of the push's custom extras (a JSON string). */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** Bundle key of the notification id (int). */
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_STOPPED = "push_stopped";

    private static boolean debugMode;
    private static boolean initialized;
    private static final Map<Integer, BasicPushNotificationBuilder> builders =
            new HashMap<Integer, BasicPushNotificationBuilder>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        // Here init only sets a flag for the debug log. JPush's own init starts its push service
        // and registers the device with the server.
        initialized = true;
        log("init: no push server in this build, push stays local");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
        log("stopPush");
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
        log("resumePush");
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Clears the notifications shown by push; this stand-in never shows one. */
    public static void clearAllNotifications(Context context) {
        log("clearAllNotifications");
    }

    public static void clearNotificationById(Context context, int notificationId) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
        // The builders are kept but never read here. JPush itself styles incoming notifications
        // with the builder registered under their id.
        builders.put(builderId, builder);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message + (initialized ? "" : " (before init)"));
        }
    }
}
