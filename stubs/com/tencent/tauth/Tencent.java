/*
 * Stand-in for the Tencent QQ SDK's com.tencent.tauth.Tencent (not served).
 * QQ is never installed and no account is signed in: a share is reported back to its listener as
 * cancelled (onCancel, on the main thread), and nothing is sent.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
