/*
 * Overrides only measuring, so the grid reports its full content height to the list around it.
 */
package com.solbedor.xgs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of a topic's images inside a scrolling list: it does not scroll itself but is as tall as
 * all its rows.
 */
public class TopicImageGridView extends GridView {

    public TopicImageGridView(Context context) {
        super(context);
    }

    public TopicImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicImageGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a measure spec can carry; with AT_MOST the
        // grid may grow to fit every row instead of being clipped.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
