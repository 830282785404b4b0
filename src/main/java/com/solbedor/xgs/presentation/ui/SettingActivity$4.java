package com.solbedor.xgs.presentation.ui;

import android.view.View;

/**
 * The confirm button of the clear-cache dialog starts the clear.
 */
class SettingActivity$4 implements View.OnClickListener {
  final SettingActivity settingActivity;

  SettingActivity$4(SettingActivity settingActivity) {
    this.settingActivity = settingActivity;
  }

  @Override
  public void onClick(View v) {
    settingActivity.clearCache();
  }
}
