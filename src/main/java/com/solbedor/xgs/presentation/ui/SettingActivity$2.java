package com.solbedor.xgs.presentation.ui;

import com.solbedor.xgs.domain.manager.UpdateManager;
import com.solbedor.xgs.util.NetworkUtil;

/**
 * The manual update check only shows a dialog when there is an update and the network check
 * reports no error. It gives no feedback otherwise.
 */
class SettingActivity$2 implements UpdateManager.OnUpdateCheckedListener {
  final SettingActivity settingActivity;

  SettingActivity$2(SettingActivity settingActivity) {
    this.settingActivity = settingActivity;
  }

  @Override
  public void onUpdateChecked(boolean hasUpdate) {
    if (hasUpdate && !NetworkUtil.isNetworkError(settingActivity)) {
      UpdateManager.getInstance(settingActivity.activity).showUpdateDialog(settingActivity.activity);
    }
  }
}
