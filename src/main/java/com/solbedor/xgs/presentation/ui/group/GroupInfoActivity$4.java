package com.solbedor.xgs.presentation.ui.group;

import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.util.ToastUtil;

/**
 * Result of the join rule change. position is the sheet index, used to update the label only after
 * the server returns ret 1.
 */
class GroupInfoActivity$4 extends SimpleCallback {
    final int position;
    final GroupInfoActivity activity;

    GroupInfoActivity$4(GroupInfoActivity groupInfoActivity, int position) {
        super();
        this.activity = groupInfoActivity;
        this.position = position;
    }

    @Override
    public void onStart() {
        this.activity.showLoading(this.activity.activity, "操作中...");
    }

    @Override
    public void onFinish() {
        this.activity.dismissLoading();
    }

    @Override
    public void onSuccess(HttpEntity entity) {
        if(entity.ret == 1) {
            ToastUtil.showToast(this.activity.activity, "修改成功");
            // This relies on joinPermissionOptions having the same order as the sheet options.
            this.activity.joinPermissionText.setText(this.activity.joinPermissionOptions[this.position]);
        }
        else {
            ToastUtil.showToast(this.activity.activity, "修改失败");
        }
    }

    /**
     * A network failure shows no message; the loading dialog is closed in onFinish.
     */
    @Override
    public void onFailure() {
    }
}
