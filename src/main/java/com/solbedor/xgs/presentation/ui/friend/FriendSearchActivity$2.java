package com.solbedor.xgs.presentation.ui.friend;

import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

/**
 * Checks for load-more once scrolling settles.
 */
class FriendSearchActivity$2 extends XListViewScrollListener {
    final FriendSearchActivity searchActivity;

    FriendSearchActivity$2(FriendSearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onScrollToBottom() {
        searchActivity.xListView.startLoadMore();
    }
}
