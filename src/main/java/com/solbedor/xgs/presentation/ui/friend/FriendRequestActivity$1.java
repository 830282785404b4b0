package com.solbedor.xgs.presentation.ui.friend;

import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.util.ToastUtil;

/**
 * Handles the friend request result; the server message is always shown.
 */
class FriendRequestActivity$1 extends SimpleCallback {
    final FriendRequestActivity requestActivity;

    FriendRequestActivity$1(FriendRequestActivity requestActivity) {
        this.requestActivity = requestActivity;
    }

    @Override
    public void onSuccess(HttpEntity entity) {
        ToastUtil.showToast(requestActivity.activity, entity.msg);
        // Only ret == 1 closes the screen; other results leave the text in place for a retry.
        if (entity.ret == 1) requestActivity.finish();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        // Runs whatever the outcome, so the loading dialog never stays up.
        requestActivity.dismissLoading();
    }
}
