/*
 * Lets the signed-in user bind a mobile number to the account or replace the one already bound.
 * initView checks the stored mobile and lazily inflates one of two ViewStubs: a summary of the
 * bound number with a change button, or a form for phone, SMS code and password. Pressing the code
 * button sends an SMS request. The code the server returns is kept in serverVerifyCode, drives the
 * checkmark watcher and starts a 60 second countdown. Submitting validates the form, asks for
 * confirmation when a number is already bound, then calls ServerApi.bindPhone, whose result
 * arrives later as a NotifyInfo event on the main thread.
 */
package com.solbedor.xgs.presentation.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.hyphenate.util.NetUtils;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {

    @Nullable @Bind(R.id.edit_phone) EditText edit_phone;
    @Nullable @Bind(R.id.edit_verify_code) EditText edit_verify_code;
    @Nullable @Bind(R.id.edit_password) EditText edit_password;
    @Nullable @Bind(R.id.btn_verify_code) Button btn_verify_code;
    @Nullable @Bind(R.id.yes_verify_code) ImageView yes_verify_code;
    @Nullable @Bind(R.id.eye_peak_password) ImageView eye_peak_password;
    @Nullable @Bind(R.id.bindPhoneNumTV) TextView bindPhoneNumTV;
    @Nullable @Bind(R.id.btn_register) Button btn_register;

    /**
     * Countdown for the code button. While an instance is unfinished it blocks new code requests,
     * and it is cancelled before a new one starts.
     */
    private BindPhoneVerifyTimer timer;
    /**
     * Null until a send succeeds; afterwards it is compared with the typed code, both by the
     * watcher and on submit.
     */
    String serverVerifyCode;
    private boolean passwordVisible = false;
    /**
     * Copy of the password text kept by the watcher, used to place the cursor when visibility
     * toggles.
     */
    String passwordText = "";
    View noBindLayout;
    View hasBindLayout;
    /**
     * Set only when a stored mobile exists; it decides whether submitting needs the confirmation
     * dialog.
     */
    boolean isPhoneBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void refreshBindState() {
        // Chooses one stub from the mobile stored by LoginManager; any non-empty value counts as
        // bound.
        if(!StringUtil.isEmpty(LoginManager.getMobile())) {
            isPhoneBound = true;
            setBoundViewVisible(true);
        } else {
            setUnboundViewVisible(true);
        }
    }

    private void setBoundViewVisible(boolean show) {
        // Inflates and fills the bound stub even when hiding it, so hasBindLayout is non-null
        // before its visibility is set.
        showBoundPhone();
        if(show) {
            hasBindLayout.setVisibility(View.VISIBLE);
        } else {
            hasBindLayout.setVisibility(View.GONE);
        }
    }

    private void setUnboundViewVisible(boolean show) {
        inflateUnboundView();

        if(show) {
            noBindLayout.setVisibility(View.VISIBLE);
        } else {
            noBindLayout.setVisibility(View.GONE);
        }
    }

    private void showBoundPhone() {
        // ViewStub.inflate works once and the stub leaves the hierarchy afterwards, so the field,
        // not findViewById, records whether inflation already happened.
        if(hasBindLayout == null) {
            hasBindLayout = ((ViewStub) findViewById(R.id.hasBindViewStub)).inflate();
            // Binds only the views inside this layout, such as bindPhoneNumTV and changeBtn.
            ButterKnife.bind(this, hasBindLayout);
        }
        // hide the middle digits of the bound number
        String phoneMask = LoginManager.getMobile().substring(0, 3) + "****"
                + LoginManager.getMobile().substring(7, 11);
        // Expects a mobile of at least 11 characters, keeping the first three and characters 7 to
        // 10. For example, 12345678901 is shown as 123****8901.
        bindPhoneNumTV.setText("已成功绑定手机" + phoneMask);
    }

    private void inflateUnboundView() {
        if(noBindLayout == null) {
            noBindLayout = ((ViewStub) findViewById(R.id.noBindViewStub)).inflate();
            ButterKnife.bind(this, noBindLayout);
            // Watchers are added inside the null check, so repeated calls never stack duplicate
            // listeners on the same fields.
            addInputWatchers();
        }
    }

    @Nullable
    @OnClick(R.id.changeBtn)
    public void onChangeBtn() {
        // Order matters here: the unbound form must be inflated and bound before resetHints
        // touches edit_phone, btn_register and edit_password.
        setBoundViewVisible(false);
        setUnboundViewVisible(true);
        resetHints();
    }

    private void resetHints() {
        edit_phone.setHint("请输入新手机号");
        btn_register.setText("更换绑定");
        edit_password.setHint("请输入密码");
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Nullable
    @OnClick(R.id.btn_register)
    public void onClickRegister(View view) {
        // Inputs are trimmed before validation, and these trimmed values are exactly what is sent
        // to the server.
        final String phone = edit_phone.getText().toString().trim();
        final String verifyCode = edit_verify_code.getText().toString().trim();
        final String password = edit_password.getText().toString().trim();

        // Checks run in order and stop at the first failure with a single toast. They cover phone
        // format, then a code equal to the last server code, then password length 6 to 20 (5 or 21
        // characters are rejected), then connectivity.
        if(StringUtil.isEmpty(phone) || !AppUtil.isPhoneNumber(phone)) {
            ToastUtil.showToast(activity, "请输入正确手机号码");
        } else if(verifyCode == null || !verifyCode.equals(serverVerifyCode)) {
            ToastUtil.showToast(activity, "请输入正确手机验证码");
        } else if(StringUtil.isEmpty(password) || password.length() < 6 || password.length() > 20){
            ToastUtil.showToast(activity, "请输入6~20位密码");
        } else if(!NetUtils.hasNetwork(this)) {
            ToastUtil.showToast(activity, "网络未连接");
        } else {
            // Replacing an existing number goes through a confirmation dialog, and bindPhone runs
            // only from its positive button.
            if(isPhoneBound) {
                showChangePhoneConfirm(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindPhone(phone, verifyCode, password);
                    }
                });
            } else {
                bindPhone(phone, verifyCode, password);
            }
        }
    }

    private void showChangePhoneConfirm(View.OnClickListener listener) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage("更换手机号后旧手机号将不能用于登录和找回密码,确定是否更换?");
        dialog.setNegativeButton("取消");
        // Only the positive button carries the caller's listener.
        dialog.setPositiveButton("确定", listener);
        dialog.show();
    }

    private void bindPhone(String phone, String verifyCode, String password) {
        // The loading indicator stays up until onEventMainThread receives the matching NotifyInfo,
        // since no callback is passed to ServerApi.bindPhone.
        showLoading(activity, "操作中...");
        ServerApi.bindPhone(phone, verifyCode, password);
    }

    final void startVerifyTimer() {
        // An unfinished countdown is cancelled and dropped first, so starting through this method
        // leaves at most one timer running.
        if(timer != null && !timer.finished) {
            timer.cancel();
            timer = null;
        }

        // 60 000 ms in total with a tick every 1 000 ms, which gives 60 ticks.
        timer = new BindPhoneVerifyTimer(this, 60 * 1000L, 1000L);

        timer.start();
    }

    @Nullable
    @OnClick(R.id.btn_verify_code)
    public void onClickVerifyCode(View view) {
        // Two guards against duplicate sends: a countdown that is still running, or the button
        // still showing the in-progress label that is set below while a request is pending.
        boolean isTiming = timer != null && !timer.finished;
        boolean isSending = "正在获取".equals(btn_verify_code.getText().toString());
        if(isTiming || isSending) {
            return;
        }

        final String phone = edit_phone.getText().toString().trim();
        if(StringUtil.isEmpty(phone) || !AppUtil.isPhoneNumber(phone)) {
            ToastUtil.showToast(activity, "请输入正确的手机号码");
        } else if(!NetUtils.hasNetwork(this)) {
            ToastUtil.showToast(activity, "网络未连接");
        } else {
            // The label change is what the guard above checks, so it must happen before the
            // request is made.
            btn_verify_code.setText("正在获取");
            requestVerifyCode();
        }
    }

    private void requestVerifyCode() {
        ServerApi.sendVerifyCode("http://app.service.example/api_v2.php/Rest/User/sendSMSForBind", edit_phone.getText().toString().trim(), new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                // ret 1 means success; the code is read from the data JSON string under the key
                // code.
                if(entity.ret == 1) {
                    try {
                        JSONObject data = new JSONObject(entity.data);
                        serverVerifyCode = data.getString("code");
                        // The timer starts only after the code has been stored.
                        startVerifyTimer();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Restoring the label clears the in-progress guard, so the user can try again.
                    btn_verify_code.setText("获取验证码");
                    ToastUtil.showToast(activity, entity.msg);
                }
            }

            @Override
            public void onError() {
                btn_verify_code.setText("获取验证码");
                ToastUtil.showLoadFailToast(activity);
            }
        });
    }

    @Override
    public void onEventMainThread(NotifyInfo info) {
        // Events with any other count are ignored, which leaves the loading indicator untouched
        // for unrelated notifications.
        if (info.count == 52) {
            dismissLoading();
            // visible false is treated as a failed request; otherwise text holds the server
            // response as JSON.
            if(info.visible) {
                HttpEntity entity = JSON.parseObject(info.text, HttpEntity.class);
                if(entity.ret == 1) {
                    ToastUtil.showToast(activity, "绑定成功");
                    // On success the number in the phone field is stored as the account mobile
                    // before the screen closes.
                    LoginManager.setMobile(edit_phone.getText().toString().trim());
                    finish();
                } else {
                    ToastUtil.showToast(activity, entity.msg);
                }
            } else {
                ToastUtil.showLoadFailToast(activity);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initView() {
        setBackButton();
        setHeaderTitle("绑定手机");
        // Runs after the header is set up and inflates the stub that matches the current binding
        // state.
        refreshBindState();
    }

    @Override
    public void setupListeners() {
        // Registration lets onEventMainThread receive the bind result.
        EventBusHelper.register(this);
    }

    @Nullable
    @OnClick(R.id.eye_peak_password)
    public void onClickPeakPassword(View v) {
        // Each click flips the flag. True shows plain text with the closed-eye icon, and false
        // masks the text with the open-eye icon.
        passwordVisible = !passwordVisible;
        if(passwordVisible) {
            eye_peak_password.setImageResource(R.drawable.sig_icon_closeeyes);
            edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Changing the transformation method can move the cursor, so it is put back at the end
            // using the cached text length.
            edit_password.setSelection(passwordText.length());
        } else {
            eye_peak_password.setImageResource(R.drawable.sig_icon_eyes);
            edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edit_password.setSelection(passwordText.length());
        }
    }

    private void addInputWatchers() {
        edit_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The checkmark shows only on an exact match with the last code received, and
                // stays hidden before any code arrives.
                if(serverVerifyCode != null
                        && serverVerifyCode.equals(edit_verify_code.getText().toString())) {
                    yes_verify_code.setVisibility(View.VISIBLE);
                } else {
                    yes_verify_code.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordText = edit_password.getText().toString();
                // The eye toggle is hidden while the password field is empty.
                if(!StringUtil.isEmpty(passwordText)) {
                    eye_peak_password.setVisibility(View.VISIBLE);
                } else {
                    eye_peak_password.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
