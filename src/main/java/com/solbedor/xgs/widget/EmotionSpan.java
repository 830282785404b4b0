/*
 * An ImageSpan that draws a bitmap aligned to the bottom of the text line and keeps, in a
 * package-visible field, the TopicContentTextView it was created for.
 */
package com.solbedor.xgs.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/**
 * An emotion image drawn in place of its code in a TopicContentTextView.
 */
public class EmotionSpan extends ImageSpan {
    final TopicContentTextView textView;

    public EmotionSpan(TopicContentTextView textView, Context context, Bitmap bitmap) {
        super(context, bitmap, ImageSpan.ALIGN_BOTTOM);
        this.textView = textView;
    }
}
