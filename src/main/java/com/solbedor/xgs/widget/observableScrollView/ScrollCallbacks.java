package com.solbedor.xgs.widget.observableScrollView;

/**
 * Receives scroll offset changes, touch-down events and scroll-state changes.
 */
public interface ScrollCallbacks {
    /**
     * @param scrollY Current vertical scroll origin.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    /**
     * 滚动状态发生改变
     */
    void onScrollStateChanged(ScrollState state);
}
