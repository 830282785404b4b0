package com.solbedor.xgs.presentation.ui;

import com.solbedor.xgs.domain.manager.UpdateManager;
import com.solbedor.xgs.util.NetworkUtil;

/**
 * Shows whether a newer version exists when the screen opens. When the network check reports an
 * error, the label is left as it was.
 */
class SettingActivity$1 implements UpdateManager.OnUpdateCheckedListener {
  final SettingActivity settingActivity;

  SettingActivity$1(SettingActivity settingActivity) {
    this.settingActivity = settingActivity;
  }

  @Override
  public void onUpdateChecked(boolean hasUpdate) {
    if (!NetworkUtil.isNetworkError(settingActivity)) {
      if (hasUpdate) {
        settingActivity.item_new_version.setText("有新版本:" + UpdateManager.getInstance(settingActivity.activity).getVersionName());
      } else {
        settingActivity.item_new_version.setText("已是最新版本");
      }
    }
  }
}
