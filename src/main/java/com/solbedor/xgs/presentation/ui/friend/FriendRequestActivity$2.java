package com.solbedor.xgs.presentation.ui.friend;

import android.view.View;

import com.solbedor.xgs.widget.ClickListener;

/**
 * Forwards header clicks to the activity's private send method.
 */
class FriendRequestActivity$2 implements ClickListener {
    final FriendRequestActivity requestActivity;

    FriendRequestActivity$2(FriendRequestActivity requestActivity) {
        this.requestActivity = requestActivity;
    }

    @Override
    public void onClick(View view) {
        FriendRequestActivity.callSendRequest(requestActivity, view);
    }
}
