/*
 * First step of invite-code registration: the user enters a phone number and invite code, requests
 * an SMS code, enters it with a password, and valid input moves on to
 * RegisterPersonalInfoActivity. onClickVerifyCode sends the phone and invite code to the server.
 * On success it stores the returned code in smsCode and starts a 60-second countdown on the
 * button. Rejection or failure resets the button instead. Both the text watcher and
 * onClickRegister compare the entered code with smsCode, so registration cannot pass until a send
 * has succeeded. countdownSeconds, timer and countDownTask are shared between startCountdown and
 * resetVerifyCodeButton.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.EventTracker;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.ui.UserProtocolActivity;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ClickListener;
import com.solbedor.xgs.widget.CommonDialog;
import com.solbedor.xgs.widget.EditTextHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

@Deprecated
public class VisitorRegisterActivity extends BaseActivity {
    /**
     * These fields are filled by the generated ViewBinder, so they are null before binding and
     * again after unbind.
     */
    @Bind(R.id.edit_phone)
    EditText edit_phone;
    @Bind(R.id.edit_verify_code)
    EditText edit_verify_code;
    @Bind(R.id.edit_password)
    EditText edit_password;
    @Bind(R.id.edit_invite_code)
    EditText inviteCode;
    @Bind(R.id.yes_verify_code)
    ImageView yes_verify_code;
    @Bind(R.id.eye_peak_password)
    ImageView eye_peak_password;
    @Bind(R.id.btn_verify_code)
    Button btn_verify_code;
    @Bind(R.id.user_protocol_checkbox)
    ImageView checkBoxProtocol;
    /**
     * Seconds left before a resend is allowed; 0 means no countdown is running and a new request
     * may be sent.
     */
    int countdownSeconds = 0;
    String smsCode;//从服务器返回 用来验证的
    /**
     * Both objects are created lazily in startCountdown and are cancelled and set to null in
     * resetVerifyCodeButton. A cancelled Timer or TimerTask cannot be scheduled again, so each
     * countdown needs fresh instances.
     */
    private TimerTask countDownTask;
    private Timer timer = null;
    private boolean passwordVisible = false;
    private boolean isLoading = false;

    private String inviteCodeText;
    /**
     * Starts true and is flipped only by onClickUserProtocol, which swaps the checkbox icon to
     * match.
     */
    private boolean protocolAccepted = true;
    private String passwordText = "";


    // Shows the check icon while the entered code matches the one sent by the server
    protected void setupVerifyCodeWatcher() {
        edit_verify_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While smsCode is still null, that is before any successful send, the check icon
                // always stays hidden.
                if (smsCode != null && smsCode.equals(edit_verify_code.getText().toString())) {
                    yes_verify_code.setVisibility(View.VISIBLE);
                } else {
                    yes_verify_code.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public void setupListeners() {
        EventBusHelper.register(this);
    }

    @OnClick(R.id.btn_verify_code)
    public void onClickVerifyCode(View view) {
        // Ignores taps while a countdown runs or a request is in flight. The button keeps the
        // in-progress label set below until the callback resets it or the first countdown tick
        // overwrites it.
        if (countdownSeconds <= 0 && !"正在获取".equals(EditTextHelper.getText(btn_verify_code))) {
            String phoneNumber = edit_phone.getText().toString().trim();
            inviteCodeText = inviteCode.getText().toString().trim();
            // An invalid phone returns at once. A missing invite code only shows a toast, so no
            // request is sent without both values.
            if (StringUtil.isEmpty(phoneNumber) || !AppUtil.isPhoneNumber(phoneNumber)) {
                ToastUtil.showToast(activity, "请输入正确的手机号码");
                return;
            }

            if (StringUtil.isEmpty(inviteCodeText)) {
                ToastUtil.showToast(activity, "请输入邀请码");
            } else {
                EventTracker.trackEvent(activity, "Reg_Into_SmsCheck");
                // This label is set before the request goes out, and the guard above checks it, so
                // repeated taps cannot send duplicate requests.
                btn_verify_code.setText("正在获取");
                ServerApi.sendSmsCode("http://server.example/api_v2.php/Rest/User/sendSMSForReg", phoneNumber, inviteCodeText, new SimpleCallback() {
                    @Override
                    public void onSuccess(HttpEntity result) {
                        // ret == 1 marks success, and data is parsed as JSON holding "code". If
                        // parsing fails the countdown still starts, but smsCode keeps its previous
                        // value, which is null the first time, so registration will reject the
                        // entered code.
                        if (result.ret == 1) {
                            try {
                                JSONObject jsonData = new JSONObject(result.data);
                                smsCode = jsonData.getString("code");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            startCountdown();
                        } else {
                            ToastUtil.showToast(activity, result.msg);
                            // Restores the initial label and clears the countdown state so the
                            // user can try again.
                            resetVerifyCodeButton(true);
                        }
                    }

                    @Override
                    public void onFail() {
                        ToastUtil.showLoadFailToast(activity);
                        resetVerifyCodeButton(true);
                    }
                });
            }
        }
    }

    // Counts down 60 seconds on the verify-code button before a resend is allowed
    final synchronized void startCountdown() {
        if (timer == null) {
            timer = new Timer();
        }
        if (countDownTask == null) {
            countDownTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask.run executes on the Timer's background thread, so the button
                    // update is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Trace: countdownSeconds is 60, so the first tick shows "60s" and
                            // leaves 59. The tick about 59 s later shows "1s" and leaves 0, which
                            // triggers the reset. The button therefore shows 60 down to 1.
                            btn_verify_code.setText(countdownSeconds-- + "s");
                            if (countdownSeconds <= 0) {
                                resetVerifyCodeButton(false);
                            }
                        }
                    });
                }
            };
        }
        // Set after the task is built. The first run starts with no delay, but its UI update is
        // posted, so it reads 60.
        countdownSeconds = 60;
        // Runs immediately and then every 1000 ms until resetVerifyCodeButton cancels it.
        timer.schedule(countDownTask, 0, 1000);
    }

    private void resetVerifyCodeButton(boolean first) {
        // Zeroing this lets the guard in onClickVerifyCode accept the next tap.
        countdownSeconds = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }
        // Failure paths pass true and get the initial label back; the finished countdown passes
        // false and gets the resend label.
        if (first) {
            btn_verify_code.setText("获取验证码");
        } else {
            btn_verify_code.setText("重发验证码");
        }
    }

    @OnClick(R.id.eye_peak_password)
    public void onClickPeakPassword(View view) {
        // The flag alternates between HideReturnsTransformationMethod, which shows plain text, and
        // PasswordTransformationMethod, which masks it. The icon is swapped to match each state.
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            eye_peak_password.setImageResource(R.drawable.sig_icon_closeeyes);
            edit_password.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            // After the transformation changes, the cursor is placed at passwordText's length.
            edit_password.setSelection(passwordText.length());
        } else {
            eye_peak_password.setImageResource(R.drawable.sig_icon_eyes);
            edit_password.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            edit_password.setSelection(passwordText.length());
        }

    }

    /**
     * Built on the first tap of the hint and reused by every later tap.
     */
    CommonDialog inviteCodeDialog;

    @OnClick(R.id.inviteCodeHint)
    public void onClickCodeHint(View view) {
        EventTracker.trackEvent(activity, "Reg_Into_InviteCodeConcept");
        if (inviteCodeDialog == null) {
            inviteCodeDialog = new CommonDialog(this, R.style.activity_translucent, 4, new ClickListener() {
                public void onClick(View view) {
                    switch (view.getId()) {
                        // The close button only dismisses the dialog. The other button also opens
                        // PreRegisterUserInfoActivity, passing the phone currently entered, which
                        // may be empty.
                        case R.id.close_dialog_btn:
                            inviteCodeDialog.dismiss();
                            break;
                        case R.id.opr_fbtn:
                            inviteCodeDialog.dismiss();
                            EventTracker.trackEvent(activity, "InviteCodeConcept_Into_InviteCodeAsk");
                            Intent intent = new Intent(VisitorRegisterActivity.this, PreRegisterUserInfoActivity.class);
                            intent.putExtra(PreRegisterExtra.class.getSimpleName(), new PreRegisterExtra(edit_phone.getText().toString().trim()));
                            activity.startActivity(intent);
                            break;
                    }
                }
            });
        }
        // A cancelable dialog can also be closed with the back key.
        inviteCodeDialog.setCancelable(true);
        inviteCodeDialog.show();
    }

    @OnClick(R.id.btn_register)
    public void onClickRegister(View view) {
        String phoneNumber = edit_phone.getText().toString().trim();
        String verifyCode = edit_verify_code.getText().toString().trim();
        String password = edit_password.getText().toString().trim();
        inviteCodeText = inviteCode.getText().toString().trim();
        // Checks run in a fixed order: invite code, phone, SMS code, password. Only the first
        // failing check shows its toast. The trimmed password must be 6 to 20 characters, so
        // "12345" is rejected and "123456" is accepted.
        if (StringUtil.isEmpty(inviteCodeText)) {
            ToastUtil.showToast(activity, "请输入邀请码");
        } else if (StringUtil.isEmpty(phoneNumber) || !AppUtil.isPhoneNumber(phoneNumber)) {
            ToastUtil.showToast(activity, "请输入正确手机号码");
        } else if (!verifyCode.equals(smsCode)) {
            ToastUtil.showToast(activity, "请输入正确手机验证码");
        } else if (StringUtil.isEmpty(password) || password.length() < 6 || password.length() > 20) {
            ToastUtil.showToast(activity, "请输入6~20位密码");
        } else {
            EventTracker.trackEvent(activity, "Reg_Into_Submit1");
            Intent intent = new Intent();
            intent.setClass(this, RegisterPersonalInfoActivity.class);
            // The invite code, SMS code and phone go both as separate extras and inside a
            // RegisterInfoExtra; the password goes only as a separate extra.
            intent.putExtra("invite_code", inviteCodeText);
            intent.putExtra("msmCode", smsCode);
            intent.putExtra("phone", phoneNumber);
            intent.putExtra("password", password);
            intent.putExtra(RegisterInfoExtra.class.getSimpleName(), new RegisterInfoExtra(RegisterInfoExtra.INVITE, phoneNumber, smsCode, inviteCodeText, null));
            startActivity(intent);
            // Finishing removes this screen from the back stack, and the zero transition makes the
            // switch happen without animation.
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @OnClick(R.id.user_protocol_txt)
    public void onClickShowProtocol(View view) {
        Intent intent = new Intent(this, UserProtocolActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.user_protocol_checkbox)
    public void onClickUserProtocol(View view) {
        if (!protocolAccepted) {
            checkBoxProtocol.setImageResource(R.drawable.select_full);
            protocolAccepted = true;
        } else {
            protocolAccepted = false;
            checkBoxProtocol.setImageResource(R.drawable.select_null);
        }
    }

    /**
     * Empty override, so BaseActivity's startMainIfEmpty does nothing on this screen.
     */
    @Override
    public void startMainIfEmpty() {
    }

    @Override
    public void initView() {
        setHeaderTitle("注册");
        // The watcher uses edit_verify_code and yes_verify_code, so those views must already be
        // bound when initView runs.
        setupVerifyCodeWatcher();
        ensureHeader();
        setRightLoginButton();
    }

    private void setRightLoginButton() {
        // The layout is inflated with no parent and handed to setCustomAction as the header's
        // right-hand action.
        View view = LayoutInflater.from(activity).inflate(R.layout.save_layout, null);
        TextView saveTV = (TextView) view.findViewById(R.id.rightTV);
        saveTV.setText("登录");
        setCustomAction(view, new ClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(VisitorRegisterActivity.this,
                        VisitorLoginActivity.class);
                activity.startActivity(intent);
                // Finishing after starting VisitorLoginActivity keeps this register screen from
                // remaining underneath it.
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_visitor_register;
    }
}
