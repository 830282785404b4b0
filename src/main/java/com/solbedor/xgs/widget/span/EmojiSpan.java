/*
 * Draws a drawable resource in text at a fixed width and height, aligned to the bottom, and widens
 * the span by margin on each side. getDrawable loads, sizes and caches the image once. getSize and
 * draw both go through DynamicDrawableSpan, which uses that drawable, with the margin added.
 */
package com.solbedor.xgs.widget.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * Emoji image of a given size, with a margin on both sides, drawn in place of its text code.
 */
public class EmojiSpan extends DynamicDrawableSpan {
    private final Context context;
    private final int resourceId;
    private final int width;
    private final int height;
    private final int margin;
    private Drawable drawable;

    public EmojiSpan(Context context, int resourceId, int width, int height, int margin) {
        super(DynamicDrawableSpan.ALIGN_BOTTOM);
        this.context = context;
        this.resourceId = resourceId;
        this.width = width;
        this.height = height;
        this.margin = margin;
    }

    @Override
    public Drawable getDrawable() {
        // Loaded on first use and reused afterwards, so the bounds are set only once.
        if (drawable == null) {
            drawable = context.getResources().getDrawable(resourceId);
            drawable.setBounds(0, 0, width, height);
        }
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: a 40 px wide image with margin 4 takes 48 px of line width.
        return super.getSize(paint, text, start, end, fm) + 2 * margin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Shifting x by one margin centres the image in the widened space.
        super.draw(canvas, text, start, end, x + margin, top, y, bottom, paint);
    }
}
