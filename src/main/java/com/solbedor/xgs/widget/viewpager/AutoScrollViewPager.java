/*
 * A Runnable on a main-looper Handler moves the pager forward and reposts itself while autoScroll
 * is set, so startAutoScroll and stopAutoScroll toggle that flag and the posted task.
 * dispatchTouchEvent stops the task on a down and restarts it on release. In the to-parent border
 * mode it also decides, on each move, whether the parent may take the drag. Detaching removes the
 * pending task, and reattaching reposts it when autoScroll is still set.
 */
package com.solbedor.xgs.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that moves to the next page every interval ms once startAutoScroll() is called. With
 * cycle on (the default) it goes from the last page back to the first, otherwise it stops there.
 * Auto-scrolling pauses while a finger is down. With slide border mode SLIDE_BORDER_MODE_TO_PARENT
 * a drag past the first or last page is left to the parent view.
 */
public class AutoScrollViewPager extends ViewPager {
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    /**
     * Only these two border modes are checked; any other value acts like NONE.
     */
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    private long interval = 1500;
    private boolean cycle = true;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean autoScroll = false;
    /**
     * Set only when a touch stopped a running auto-scroll, so a release restarts only what the
     * touch paused.
     */
    private boolean pausedByTouch = false;
    private float downX;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts after each page only while autoScroll is true, so stopAutoScroll ends the chain even
     * when it is called from inside a run.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            if (autoScroll) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps repeated calls from posting the task twice and doubling the speed.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    /**
     * @param interval ms between two pages; applies from the next page on
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With no adapter or with a single page there is nothing to move to.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next < adapter.getCount()) {
            // Example with 4 pages: from page 2 it animates to 3. From page 3, next is 4, so it
            // jumps to 0 without animation when cycle is on, or stays put when cycle is off.
            setCurrentItem(next, true);
        } else if (cycle) {
            setCurrentItem(0, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                if (autoScroll) {
                    pausedByTouch = true;
                    // stopAutoScroll clears autoScroll, so pausedByTouch is what records that a
                    // restart is due.
                    stopAutoScroll();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT && getAdapter() != null && getParent() != null) {
                    int current = getCurrentItem();
                    float dx = ev.getX() - downX;
                    boolean pastFirst = current == 0 && dx > 0;
                    boolean pastLast = current == getAdapter().getCount() - 1 && dx < 0;
                    // The parent may intercept only on a right drag on the first page or a left
                    // drag on the last; on every other page and direction the pager keeps the
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(!(pastFirst || pastLast));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pausedByTouch) {
                    pausedByTouch = false;
                    startAutoScroll();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The task is removed before detaching so an off-screen pager stops moving; autoScroll
        // stays set so reattaching resumes it.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }
}
