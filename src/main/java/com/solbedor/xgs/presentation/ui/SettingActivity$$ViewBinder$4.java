/*
 * Passes a debounced click on the message-vibrate switch to
 * SettingActivity.onClickMsgVibrateSwitch, with the tapped view, for the activity captured when
 * the binder attaches it.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingActivity$$ViewBinder$4 extends DebouncingOnClickListener {
  final SettingActivity$$ViewBinder binder;
  final SettingActivity activity;

  SettingActivity$$ViewBinder$4(SettingActivity$$ViewBinder binder, SettingActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClickMsgVibrateSwitch(view);
  }
}
