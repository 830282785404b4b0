/*
 * Finds the scroll direction by comparing each new scroll offset with the previous one. A down
 * event resets the state to STOP and marks the next offset as the first of a drag. onScrollChanged
 * forwards every offset and records the direction, and an up or cancel reports the last direction.
 * All tracking is skipped while no callbacks are set.
 */
package com.solbedor.xgs.widget.observableScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scrolling to ScrollCallbacks: each scroll offset, the touch down,
 * and on release whether it was last scrolled up or down (STOP when it did not move).
 */
public class ObservableScrollView extends ScrollView {

    private ScrollCallbacks callbacks;
    private int prevScrollY;
    /**
     * True from a down event until the next offset change is reported, so the callback can tell
     * the first scroll of a gesture.
     */
    private boolean firstScroll;
    private boolean dragging;
    private ScrollState scrollState = ScrollState.STOP;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewCallbacks(ScrollCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            // The callback gets the flags before firstScroll is cleared, so the first change after
            // a down sees true.
            callbacks.onScrollChanged(t, firstScroll, dragging);
            if (firstScroll) {
                firstScroll = false;
            }
            // UP when the offset grew (for example 100 to 140) and DOWN when it shrank; an equal
            // offset keeps the previous state.
            if (prevScrollY < t) {
                scrollState = ScrollState.UP;
            } else if (t < prevScrollY) {
                scrollState = ScrollState.DOWN;
            }
            prevScrollY = t;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Watched here so the down is seen even when a child ends up handling the touch.
        if (callbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            firstScroll = dragging = true;
            scrollState = ScrollState.STOP;
            callbacks.onDownMotionEvent();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    // Reports STOP when no offset change happened since the down.
                    callbacks.onScrollStateChanged(scrollState);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
