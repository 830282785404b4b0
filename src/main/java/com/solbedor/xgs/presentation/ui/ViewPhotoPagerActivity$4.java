package com.solbedor.xgs.presentation.ui;

import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.HttpCallback;
import com.solbedor.xgs.util.ToastUtil;

/**
 * Delete request callback; position is the page index captured when delete was tapped.
 */
class ViewPhotoPagerActivity$4 extends HttpCallback {
    final ViewPhotoPagerActivity activity;
    final int                    position;

    ViewPhotoPagerActivity$4(ViewPhotoPagerActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(HttpEntity entity) {
        ToastUtil.showToast(activity.activity, "删除成功");
        // Removal uses the captured index, not the pager's current page.
        activity.removePhotoAt(position);
    }

    @Override
    public void onFailure() {
        ToastUtil.showLoadFailToast(activity.activity);
    }

    @Override
    public void onStart() {
        // The loading dialog stays up until onFinish dismisses it.
        activity.showLoading(activity.activity, "删除中...");
    }

    @Override
    public void onFinish() {
        activity.dismissLoading();
    }
}
