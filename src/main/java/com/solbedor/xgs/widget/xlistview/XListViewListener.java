/*
 * Two callbacks a pull list fires: refresh from the top, and load more.
 */
package com.solbedor.xgs.widget.xlistview;

/**
 * Pull-to-refresh and load-more requests of XListView and SwipeRefreshListView.
 */
public interface XListViewListener {
    void onRefresh();

    void onLoadMore();
}
