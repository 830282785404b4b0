package com.solbedor.xgs.presentation.ui.group;

import android.content.Intent;

import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.presentation.fragment.MainFragmentActivity;

/**
 * Result of the exit request. On ret 1 it opens the main screen and finishes this one. Any other
 * ret, or a failure, leaves the screen unchanged with no message.
 */
class GroupInfoActivity$2 extends SimpleCallback {
    final GroupInfoActivity activity;

    GroupInfoActivity$2(GroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // The loading dialog stays up until onFinish.
        activity.showLoading(activity.activity, "处理中...");
    }

    @Override
    public void onFinish() {
        activity.dismissLoading();
    }

    @Override
    public void onSuccess(HttpEntity response) {
        if(response.ret == 1) {
            Intent intent = new Intent(activity, MainFragmentActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void onFailure() {
    }
}
