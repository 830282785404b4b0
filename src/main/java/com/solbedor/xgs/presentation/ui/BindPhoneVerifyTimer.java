/*
 * Counts down the verify-code wait on a BindPhoneActivity: each tick shows the whole seconds left
 * on its button and blocks clicks, and the finish restores the label and clicks. The finished flag
 * tells callers whether a countdown is still running.
 */
package com.solbedor.xgs.presentation.ui;

import android.os.CountDownTimer;

/**
 * 绑定手机获取验证码计时器
 */
class BindPhoneVerifyTimer extends CountDownTimer {
    public boolean finished;
    final BindPhoneActivity activity;

    public BindPhoneVerifyTimer(BindPhoneActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        finished = false;
        // Integer division truncates, so 59999 ms left shows as 59s.
        activity.btn_verify_code.setText(millisUntilFinished/1000+"s");
        activity.btn_verify_code.setClickable(false);
    }

    @Override
    public void onFinish() {
        finished = true;
        activity.btn_verify_code.setText("获取验证码");
        activity.btn_verify_code.setClickable(true);
    }
}
