/*
 * Collects an invite code and checks it with the server before registration goes on. The phone
 * number and SMS code arrive as intent extras and are passed on to the registration page once the
 * server accepts the code. The check is asynchronous: verifyInviteCode fires the request, and the
 * answer comes back as a NotifyInfo event, which is only delivered because setupListeners
 * registers for events. Users without a code can go to the application page from a link or from a
 * dialog.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.domain.EventTracker;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ConfirmDialog;
import com.solbedor.xgs.widget.EditTextHelper;

public class InputInviteCodeActivity extends BaseActivity {
    @Bind(R.id.inputEt)
    EditText inputEt;

    @Override
    public void initView() {
        setBackButton();
        setHeaderTitle("输入邀请码");
    }

    @Override
    public int getLayoutId() {
        return R.layout.input_invite_code_layout;
    }

    @Override
    public void startMainIfEmpty() {
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * Both values are replaced in setupViews and become null if the intent lacks the extra.
     */
    String phone = "";
    String smsCode = "";

    @Override
    public void setupViews() {
        phone = getIntent().getStringExtra("phone");
        smsCode = getIntent().getStringExtra("msmCode");
    }


    @OnClick(R.id.btn_sure)
    public void onSure() {
        // An empty field does not send a request; a dialog offers the way to apply for a code
        // instead.
        if (EditTextHelper.isEmpty(inputEt)) {
            showNoInviteCodeDialog();
        } else {
            verifyInviteCode();
        }

    }

    private void verifyInviteCode() {
        // With no network only a failure toast is shown and no loading indicator is left on
        // screen.
        if (!NetworkUtil.isNetworkAvailable((Context) activity)) {
            ToastUtil.showLoadFailToast(activity);
        } else {
            showLoading(activity, "验证中...");
            ServerApi.checkIvCode(phone, EditTextHelper.getText(inputEt));
        }
    }

    @Override
    public void setupListeners() {
        registerEventBus();
    }

    @Override
    public void onEventMainThread(NotifyInfo event) {
        //检测邀请码是否有效
        if (event.count == 57) {
            dismissLoading();
            // A false visible flag means no usable reply, so a generic failure toast is shown
            // instead of parsing.
            if (event.visible) {
                HttpEntity entity = JSON.parseObject(event.text, HttpEntity.class);
                // Only ret 1 goes on to registration; any other value shows the server's message
                // and keeps the user here.
                if (entity.ret == 1) {
                    openRegisterPage();
                } else {
                    ToastUtil.showToast(activity, entity.msg);
                }
            } else {
                ToastUtil.showLoadFailToast(activity);
            }
        }

    }

    private void openRegisterPage() {
        IntentNavigator.openRegisterPersonalInfo(this, new RegisterInfoExtra(1, phone, smsCode, EditTextHelper.getText(inputEt), null), true);
    }

    private void showNoInviteCodeDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle((CharSequence) "提示");
        dialog.setMessage("没有邀请码?");
        dialog.setNegativeButton("取消");
        dialog.setPositiveButton("去申请", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's confirm button leads to the same place as the apply link.
                sqInviteCode();
            }
        });
        dialog.show();
    }

    /**
     * 申请页面
     */
    @OnClick(R.id.sqInviteCode)
    public void sqInviteCode() {
        EventTracker.trackEvent(activity, "InviteCodeConcept_Into_InviteCodeAsk");
        IntentNavigator.openPreRegisterUserInfo(this, new PreRegisterExtra(phone), false);
    }

}
