/*
 * A plain TextView subclass that adds no behaviour; its three constructors forward unchanged to
 * TextView, so it can be inflated from layout XML with or without a style.
 */
package com.solbedor.xgs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Base of the text views that show rich (span) text.
 */
public class BaseRichTextView extends TextView {

    public BaseRichTextView(Context context) {
        super(context);
    }

    public BaseRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRichTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
