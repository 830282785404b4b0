/*
 * Links an existing account to the social-login identity given by the uid and rToken intent
 * extras. bindWX checks the entered account and password and then submitBindRequest posts them
 * with the two extras. On success the returned login is stored and the app moves to the main
 * screen. The callback shows a loading indicator on start and hides it on finish, whatever the
 * result.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.LoginPackage;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.wxapi.WeiXinAuth;

import java.util.HashMap;
import java.util.Map;

public class OldUserBindWXActivity extends BaseActivity {

    @Bind(R.id.edit_account)
    EditText account;

    @Bind(R.id.edit_password)
    EditText password;

    private String uid;
    private String rToken;

    @Override
    public int getLayoutId() {
        return R.layout.activity_old_user_bind_wx;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate and kept for the request; missing extras leave these null.
        this.uid = getIntent().getStringExtra("uid");
        this.rToken = getIntent().getStringExtra("rToken");
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @OnClick(R.id.button_submit)
    void bindWX(View v) {
        // Both values are trimmed first, so surrounding spaces neither count as input nor toward
        // the length check.
        String _account = account.getText().toString().trim();
        String _password = password.getText().toString().trim();
        if (StringUtil.isEmpty(_account) || StringUtil.isEmpty(_password)) {
            ToastUtil.showToast(activity, "请填写用户名和密码");
            return;
        }
        // Accepts 6 to 12 characters inclusive: a 5-character password is rejected and a
        // 12-character one is sent.
        if (_password.length() < 6 || _password.length() > 12) {
            ToastUtil.showToast(activity, "密码长度不合适");
            return;
        }

        submitBindRequest(_account, _password);
    }

    private void submitBindRequest(String account, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", this.uid);
        params.put("rToken", this.rToken);
        params.put("account", account);
        params.put("pass", password);

        OkHttpUtil.postAsync("https://api.example/api_v2.php/General/WXService/bindWXAndLoginV2", params, new SimpleCallback() {

            @Override
            public void onSuccess(HttpEntity entity) {
                // Only ret 1 counts as bound; any other value shows the server's message and
                // leaves the user on this screen.
                if (entity.ret == 1) {
                    LoginPackage lp = JSON.parseObject(entity.data, LoginPackage.class);
                    LoginManager.onLoginSuccess(lp.loginUser);
                    WeiXinAuth weiXinAuth = lp.wx_data;
                    // The refresh token is saved only when the reply contains social-login data
                    // with a non-empty token; the login itself does not depend on it.
                    if (weiXinAuth != null && !StringUtil.isEmpty(weiXinAuth.getRefreshToken())) {
                        LoginManager.saveRefreshToken(activity, weiXinAuth.getRefreshToken());
                    }
                    AppUtil.navigateToMain(activity, true);
                } else {
                    ToastUtil.showToast(activity, entity.msg);
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showLoadFailToast(activity);
            }

            @Override
            public void onStart() {
                showLoading(activity, "绑定中...");
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }


    @OnClick(R.id.forget_password)
    void forgetPassword(View v) {
        Intent intent = new Intent();
        intent.setClass(this, RegisterForgetPasswordActivity.class);
        // This screen is not finished, so back from the reset page returns here with the fields
        // intact.
        startActivity(intent);
    }


    @OnClick(R.id.button_pre_reg)
    void preReg(View v) {
        // Closes this screen and goes back to whichever screen opened it.
        finish();
    }

    @Override
    public void initView() {
        setBackButton();
        setHeaderTitle("绑定微信");
    }

    @Override
    public void startMainIfEmpty() {

    }


}
