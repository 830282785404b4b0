package com.solbedor.xgs.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.solbedor.xgs.BuildConfig;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Helpers around the device state: network, soft keyboard, activity state and list, status bar,
 * plus the texts of IM messages.
 */
public class NetworkUtil {

    // ---- network ----

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * True when there is no network.
     */
    public static boolean isNetworkError(Context context) {
        return context == null || !isNetworkAvailable(context);
    }

    // ---- lists ----

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isListEmpty(Collection<?> list) {
        return isEmpty(list);
    }

    // ---- soft keyboard ----

    private static InputMethodManager imm(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showSoftInput(Activity activity, View view) {
        view.requestFocus();
        imm(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Shows the keyboard for whatever has the focus.
     */
    public static void showSoftInput(Activity activity) {
        imm(activity).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void hideSoftInput(Activity activity, View view) {
        imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void toggleSoftInput(Activity activity) {
        imm(activity).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showKeyboard(Activity activity, View view) {
        showSoftInput(activity, view);
    }

    public static void showKeyboard(Activity activity) {
        showSoftInput(activity);
    }

    public static void hideKeyboard(Activity activity, View view) {
        hideSoftInput(activity, view);
    }

    /**
     * Hides the keyboard of the focused view, if any.
     */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideSoftInput(activity, focus);
        }
    }

    // ---- activities ----

    public static boolean isActivityFinished(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= 17 && activity.isDestroyed();
    }

    public static boolean isActivityGone(Activity activity) {
        return isActivityFinished(activity);
    }

    /**
     * The activity on top of this app's task, or null when it can't be told.
     */
    @SuppressWarnings("deprecation")
    public static ComponentName getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }
        return tasks.get(0).topActivity;
    }

    /**
     * Finishes every listed activity and ends the process.
     */
    public static void exit(List<Activity> activities) {
        finishAll(activities);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void finishAll(List<Activity> activities) {
        if (activities == null) {
            return;
        }
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public static void finishActivity(List<Activity> activities, Activity activity) {
        if (activity == null) {
            return;
        }
        if (activities != null) {
            activities.remove(activity);
        }
    }

    public static boolean isDebugMode() {
        return BuildConfig.DEBUG;
    }

    // ---- screen ----

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    // ---- images ----

    /**
     * The bitmap as PNG bytes; with recycle the bitmap is released afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    // ---- IM messages ----

    /**
     * The text of a text message ("" for other kinds).
     */
    public static String getMessageText(EMMessage message, Context context) {
        if (message.getType() == EMMessage.Type.TXT && message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        return "";
    }

    /**
     * One line that stands for a message in the conversation list.
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                return getMessageText(message, context);
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case LOCATION:
                return "[位置]";
            default:
                return "";
        }
    }
}
