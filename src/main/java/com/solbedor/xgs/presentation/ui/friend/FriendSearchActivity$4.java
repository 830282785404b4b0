package com.solbedor.xgs.presentation.ui.friend;

import android.widget.TextView;

import com.solbedor.xgs.util.SoftInputActionListener;

/**
 * The keyboard's search action behaves the same as the search button, including the blank check.
 */
class FriendSearchActivity$4 extends SoftInputActionListener {
    final FriendSearchActivity searchActivity;

    FriendSearchActivity$4(FriendSearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onSearchAction(TextView view) {
        searchActivity.onClickSearch();
    }
}
