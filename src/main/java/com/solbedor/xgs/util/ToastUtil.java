/*
 * Shows short toasts through one shared Toast built on the application context, so a new message
 * replaces the text of the one on screen instead of queuing behind it. Every overload ignores its
 * Context argument, and null or empty messages show nothing.
 */
package com.solbedor.xgs.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.AppContext;

public class ToastUtil {

    /**
     * Created lazily on first use and reused for the rest of the process.
     */
    private static Toast toast;

    private static Context getContext() {
        return AppContext.getInstance();
    }

    private static Toast getToast(Context context) {
        if (toast == null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        return toast;
    }

    public static void showToast(String message) {
        showToast(null, message);
    }

    @Deprecated
    public static void showToast(Context context, String message) {
        if (!TextUtils.isEmpty(message)) {
            // getContext() is used instead of the argument, which is why showToast(String) can
            // pass null.
            toast = getToast(getContext());
            toast.setText(message);
            toast.show();

        }
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }

    public static void showDefaultFailToast() {
        showLoadFailToast();
    }

    public static void showNetworkError(Context context) {
        showToast(context, "网络未连接");
    }

    public static void showRequestFailed(Context context) {
        showLoadFailToast();
    }

    @Deprecated
    public static void showLoadFailToast(Context context) {
        // Shows the load_fail string resource.
        showToast(getContext(), getContext().getString(R.string.load_fail));
    }

    public static void showLoadFailToast() {
        showToast(getContext(), getContext().getString(R.string.load_fail));
    }

}
