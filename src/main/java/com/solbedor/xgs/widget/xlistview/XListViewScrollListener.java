/*
 * Tracks during each scroll whether the last row is on screen, and calls onScrollToBottom when
 * scrolling stops there.
 */
package com.solbedor.xgs.widget.xlistview;

import android.widget.AbsListView;

/**
 * Scroll listener of the pull lists that calls onScrollToBottom() when scrolling comes to rest
 * with the last row in sight, typically to load the next page.
 */
public abstract class XListViewScrollListener implements AbsListView.OnScrollListener {
    private boolean lastItemVisible = false;

    public abstract void onScrollToBottom();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && lastItemVisible) {
            onScrollToBottom();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 20 rows, first visible 15 and 5 visible, 15 + 5 >= 20 sets the flag; an empty list
        // never sets it.
        lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }
}
