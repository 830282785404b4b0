/*
 * Wires the phone row to BindPhoneActivity and the password row to EditPasswordActivity, and fills
 * the phone number text from LoginManager in onResume rather than in initView.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.BaseActivity;

/**
 * Account settings: the phone number bound to the account, which opens the phone binding, and the
 * password change.
 */
public class AccountSetActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.account_set_activity;
    }

    @Override
    public void initView() {
        setHeaderTitle("账号设置");
        setBackButton();
        findViewById(R.id.account_phone_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is passed back from the binding screen; the new number is read again by
                // onResume when this screen returns to the front.
                startActivity(new Intent(activity, BindPhoneActivity.class));
            }
        });
        findViewById(R.id.account_password_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, EditPasswordActivity.class));
            }
        });
    }

    /**
     * Shown on every resume, so a number bound meanwhile appears on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A null or empty number shows the unbound placeholder text instead of a blank field.
        String mobile = LoginManager.getMobile();
        ((TextView) findViewById(R.id.account_phone)).setText(TextUtils.isEmpty(mobile) ? "未绑定" : mobile);
    }
}
