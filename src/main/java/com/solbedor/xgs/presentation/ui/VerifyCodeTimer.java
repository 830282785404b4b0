/*
 * Counts down on the activity's verification-code button, showing whole seconds left (59999 ms
 * shows "59s") and blocking clicks, then restores the label and clickability; `finished` records
 * whether the countdown has ended.
 */
package com.solbedor.xgs.presentation.ui;

import android.os.CountDownTimer;

class VerifyCodeTimer extends CountDownTimer {

  final WXBindPhoneActivity activity;
  public boolean finished;

  public VerifyCodeTimer(WXBindPhoneActivity activity, long time, long culture) {
    super(time ,culture);
    this.activity = activity;
  }

  @Override public void onTick(long millisUntilFinished) {
    finished = false;
    activity.btn_verify_code.setText(millisUntilFinished/1000l +"s");
    activity.btn_verify_code.setClickable(false);
  }

  @Override public void onFinish() {
    finished = true;
    activity.btn_verify_code.setText("获取验证码");
    activity.btn_verify_code.setClickable(true);
  }
}
