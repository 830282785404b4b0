/*
 * Lets the user pick an ID photo, upload it and confirm it. A click on idBtn opens the pick
 * dialog, whose listener stores a path in uploadedPath. The chosen image comes back through
 * onActivityResult, which hands a path to uploadPhoto. A successful upload (ret 1) sets submitted
 * and asks for confirmation, and the positive button finishes the screen. finish then posts event
 * 52 whenever submitted is set, however the screen is left.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.event.EventSender;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.OnResultListener;
import com.solbedor.xgs.util.PhotoUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ConfirmDialog;

public class IDAuthActivity extends BaseActivity {
    /**
     * Set to true in this class only when an upload returns ret 1, and never reset, so finish
     * keeps posting event 52 from then on.
     */
    public boolean submitted = false;

    @Bind(R.id.idBtn)
    public ImageView idBtn;

    @OnClick(R.id.idBtn)
    public void onIdClick() {
        // The listener's path is only stored here; it is uploaded later, when onActivityResult
        // sees request 10002 with RESULT_OK.
        PhotoUtil.showPickDialog(activity, new OnResultListener() {
            @Override
            public void onResult(String path) {
                uploadedPath = path;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.id_auth_layout;
    }

    final void showConfirmDialog() {
        // When there is no connection the dialog is skipped and the screen stays open, although
        // submitted is already true.
        if (NetworkUtil.isConnected(this)) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setMessage("图片上传成功,确定使用此图片申请身份认证?");
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            dialog.setNegativeButton("取消");
            dialog.show();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Checked after super.finish(), so once an upload has succeeded the event goes out on
        // every exit, the back button included.
        if (submitted) {
            EventSender.postEvent52();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10001 reads the path from the returned Intent without looking at resultCode; an
        // empty path skips the upload.
        if (requestCode == 10001) {
            String imagePath = PhotoUtil.getImagePath(activity, data);
            if (!StringUtil.isEmpty(imagePath))
                uploadPhoto(imagePath);
        }

        // Request 10002 needs RESULT_OK and reuses the path stored earlier by the pick dialog
        // listener.
        if (requestCode == 10002 && resultCode == RESULT_OK) {
            if (!StringUtil.isEmpty(uploadedPath))
                uploadPhoto(uploadedPath);
        }
    }

    /**
     * Path handed back by the pick dialog; it stays null until the dialog reports one.
     */
    public String uploadedPath;

    private void uploadPhoto(String imagePath) {
        // The image is shown in idBtn before the request starts, so it stays visible even if the
        // upload fails.
        ImageLoader2.displayImage(activity, imagePath, true, true, idBtn);
        // onStart shows the loading indicator and onFinish dismisses it, bracketing the request
        // whatever its outcome.
        RedEnvelopeActions.uploadPhoto(imagePath, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity result) {
                // ret 1 means success; any other value shows the server's msg as a toast and
                // leaves submitted unchanged.
                if (result.ret == 1) {
                    submitted = true;
                    showConfirmDialog();
                } else {
                    ToastUtil.showToast(activity, result.msg);
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showLoadFailToast(activity);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onStart() {
                showDefaultLoading();
            }
        });
    }

    @Override
    public void initView() {
        setBackButton();
        setHeaderTitle("身份认证");
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }
}
