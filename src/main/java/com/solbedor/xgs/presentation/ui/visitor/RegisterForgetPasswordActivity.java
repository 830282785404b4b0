/*
 * Lets a visitor reset a forgotten password by phone: they request an SMS code, then send phone,
 * code and new password to the server. onClickVerifyCode checks the phone, shows a pending label
 * and asks for a code. On success, startCountdown runs a one-second timer whose ticks, on the UI
 * thread, show the seconds left until resetVerifyButton stops it. countdown, timer and timerTask
 * are shared by these three methods, and a positive countdown or the pending label blocks new
 * requests. onClickRegister checks all three fields before calling the reset API and closes the
 * screen on success.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.EditTextHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码页面
 */
public class RegisterForgetPasswordActivity extends BaseActivity {
    @Bind(R.id.edit_phone) EditText edit_phone;
    @Bind(R.id.edit_verify_code) EditText edit_verify_code;
    @Bind(R.id.edit_password) EditText edit_password;
    @Bind(R.id.eye_peak_password) ImageView eye_peak_password;
    @Bind(R.id.btn_verify_code) Button btn_verify_code;
    /**
     * startCountdown creates these lazily and resetVerifyButton sets them to null, so each
     * countdown gets a new pair; a cancelled Timer cannot be scheduled again.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left in the countdown; onClickVerifyCode treats any value above zero as a lock.
     */
    int countdown = 0;
    private boolean passwordVisible = false;

    final synchronized void startCountdown() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer thread posts each tick to the UI thread, because the button may
                    // only be changed there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The post-decrement shows the value before lowering it. Starting at
                            // 60, the first tick (run at once because of the zero delay) shows
                            // "60s" and leaves 59. The tick that shows "1s" leaves 0, so there are
                            // 60 labelled ticks before the resend label appears.
                            btn_verify_code.setText((countdown--) + "s");
                            if (countdown <= 0) {
                                resetVerifyButton(false);
                            }
                        }
                    });
                }
            };
        }
        // Set before scheduling so that the first tick reads 60.
        countdown = 60;
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * getCode true restores the first get-code label, used after a failed request; false shows the
     * resend label after a countdown ends.
     */
    private void resetVerifyButton(boolean getCode) {
        countdown = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (getCode) {
            btn_verify_code.setText("获取验证码");
        } else {
            btn_verify_code.setText("重发验证码");
        }
    }

    @OnClick(R.id.btn_verify_code)
    public void onClickVerifyCode(View view) {
        // The button text works as the in-flight marker, so a second tap during a request returns
        // early.
        if (countdown > 0 || "正在获取".equals(EditTextHelper.getText(btn_verify_code))) {
            return;
        }

        String phone = edit_phone.getText().toString().trim();
        if (StringUtil.isEmpty(phone) || !AppUtil.isPhoneNumber(phone)) {
            ToastUtil.showToast(activity, "请输入正确的手机号码");
            return;
        }

        // Set before the request so the check above blocks more taps until a callback starts the
        // countdown or resets the button.
        btn_verify_code.setText("正在获取");
        ServerApi.sendSmsCode("https://app.server.example/api_v2.php/Rest/User/sendSMSForResetPass", phone,
                new SimpleCallback() {
                    @Override
                    public void onResult(HttpEntity entity) {
                        // In both server callbacks of this class, ret 1 means success.
                        if (entity.ret == 1) {
                            startCountdown();
                        } else {
                            ToastUtil.showToast(activity, entity.msg);
                            // Returns to the get-code label with countdown 0, so the user can try
                            // again at once.
                            resetVerifyButton(true);
                        }
                    }

                    @Override
                    public void onError() {
                        ToastUtil.showLoadFailToast(activity);
                        resetVerifyButton(true);
                    }
                });
    }

    @OnClick(R.id.eye_peak_password)
    public void onClickPeakPassword(View view) {
        // HideReturns shows the password as plain text and Password masks it, and the eye icon
        // follows the same state.
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            eye_peak_password.setImageResource(R.drawable.sig_icon_eyes);
            edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            eye_peak_password.setImageResource(R.drawable.sig_icon_closeeyes);
            edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @OnClick(R.id.btn_reset_password)
    public void onClickRegister(View view) {
        String phone = edit_phone.getText().toString().trim();
        String verify = edit_verify_code.getText().toString().trim();
        // The value is trimmed, so spaces at either end do not count toward the length limit.
        String password = edit_password.getText().toString().trim();
        if (StringUtil.isEmpty(phone) || !AppUtil.isPhoneNumber(phone)) {
            ToastUtil.showToast(activity, "请输入正确手机号码");
            return;
        }
        if (verify.length() <= 0) {
            ToastUtil.showToast(activity, "请输入短信验证码");
            return;
        }
        // For example, "12345" (5 characters) is rejected, "123456" is accepted, and 21 characters
        // are rejected.
        if (StringUtil.isEmpty(password) || password.length() < 6 || password.length() > 20) {
            ToastUtil.showToast(activity, "请输入6~20位密码");
            return;
        }
        ServerApi.resetPassword(phone, verify, password, new SimpleCallback() {
            @Override
            public void onResult(HttpEntity entity) {
                if (entity.ret == 1) {
                    ToastUtil.showToast("修改成功");
                    finish();
                } else {
                    ToastUtil.showToast(activity, entity.msg);
                }
            }

            @Override
            public void onError() {
                ToastUtil.showLoadFailToast(activity);
            }

            @Override
            public void onStart() {
                showDefaultLoading();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    @Override
    public void startMainIfEmpty() {}

    @Override
    public void initView() {
        setHeaderTitle("忘记密码");
        setBackButton();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_forget_password;
    }
}
