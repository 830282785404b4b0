/*
 * Collects account and password from two fields, checks that both are non-empty, and posts them as
 * a form through OkHttpUtil. The callback closes the loading dialog in both outcomes. On ret 1 it
 * parses data into a LoginPackage, hands its loginUser to LoginManager, saves the credentials and
 * opens the main screen. Any other ret shows the server's msg.
 */
package com.solbedor.xgs.presentation.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.LoginPackage;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Login with account (phone number) and password, the same request the launch screen sends for
 * an approved pre-registration; on success the account is kept for auto-login and the main
 * screen opens.
 */
public class XGSLoginActvity extends BaseActivity {

    private EditText accountET;
    private EditText passwordET;

    @Override
    public int getLayoutId() {
        return R.layout.xgs_login_activity;
    }

    @Override
    public void initView() {
        setHeaderTitle("账号密码登录");
        setBackButton();
        accountET = (EditText) findViewById(R.id.login_account);
        passwordET = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the account is trimmed; the password is sent exactly as typed, spaces
                // included.
                login(accountET.getText().toString().trim(), passwordET.getText().toString());
            }
        });
    }

    private void login(final String account, final String password) {
        // A blank account or password returns before any request is sent or loading dialog is
        // shown.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtil.showToast(activity, "请输入账号和密码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("loginId", account);
        params.put("password", password);
        showLoading(activity, "正在登录...");
        OkHttpUtil.postAsync("http://app.backend.example/api_v2.php/Rest/User/appLogin", params, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity result) {
                // Closed first in both callbacks, so the dialog never stays up once the request
                // has ended.
                dismissLoading();
                // ret 1 is the only value treated as success; every other value falls through to
                // the server's message.
                if (result.ret == 1) {
                    // The order is fixed: login state is set first, then the account is saved,
                    // then the main screen opens.
                    LoginPackage loginPackage = JSON.parseObject(result.data, LoginPackage.class);
                    LoginManager.onLoginSuccess(loginPackage.loginUser);
                    LoginManager.saveLoginAccount(activity, account, password);
                    IntentNavigator.openMainActivity(activity, true);
                } else {
                    ToastUtil.showToast(activity, result.msg);
                }
            }

            @Override
            public void onFailure() {
                dismissLoading();
                ToastUtil.showLoadFailToast(activity);
            }
        });
    }
}
