package com.solbedor.xgs.presentation.ui.friend;

import com.solbedor.xgs.widget.xlistview.XListViewListener;

/**
 * Maps list gestures to searches: refresh sends true, load-more sends false.
 */
class FriendSearchActivity$1 implements XListViewListener {
    final FriendSearchActivity searchActivity;

    FriendSearchActivity$1(FriendSearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onLoadMore() {
        FriendSearchActivity.callRequestSearch(searchActivity, false);
    }

    @Override
    public void onRefresh() {
        FriendSearchActivity.callRequestSearch(searchActivity, true);
    }
}
