package com.solbedor.xgs.presentation.ui;

import com.solbedor.xgs.util.CacheUtil;

/**
 * Clears all cache off the main thread. The label is then set to "0kb" without measuring again.
 */
class SettingActivity$5 implements Runnable {
  final SettingActivity settingActivity;

  SettingActivity$5(SettingActivity settingActivity) {
    this.settingActivity = settingActivity;
  }

  @Override
  public void run() {
    CacheUtil.clearAllCache(settingActivity.activity);
    // Called from this worker thread, before the label update is posted.
    settingActivity.dismissLoading();

    settingActivity.runOnUiThread(new SettingActivity$5$1(this));
  }
}
