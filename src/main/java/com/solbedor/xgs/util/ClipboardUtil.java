/*
 * Copies a string to the system clipboard as a plain-text clip labelled "data", replacing whatever
 * the clipboard held before.
 */
package com.solbedor.xgs.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪切板相关操作
 */
@SuppressLint("NewApi")
public class ClipboardUtil {
    public static void copyToClipboard(Context context, String content){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("data", content);
        clipboard.setPrimaryClip(clip);
    }

}
