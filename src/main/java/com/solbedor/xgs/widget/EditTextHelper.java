/*
 * Static helpers that accept null and read a TextView's text or check whether a view is visible.
 */
package com.solbedor.xgs.widget;

import android.view.View;
import android.widget.TextView;

/**
 * Small helpers for reading input fields and checking view visibility.
 */
public class EditTextHelper {

    /**
     * The text of the view with surrounding blanks removed; "" for a null view.
     */
    public static String getText(TextView textView) {
        // Also covers a view whose text is null, so callers always get a trimmed, non-null string.
        if (textView == null || textView.getText() == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }

    /**
     * True when the view holds nothing but blanks.
     */
    public static boolean isEmpty(TextView textView) {
        return getText(textView).length() == 0;
    }

    public static boolean isVisible(View view) {
        // INVISIBLE and GONE both count as not visible, and so does a null view.
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
