package com.solbedor.xgs.presentation.ui;

import com.solbedor.xgs.util.CacheUtil;

/**
 * Measures and formats the cache size off the main thread, then posts the text to the UI thread.
 */
class SettingActivity$3 implements Runnable {
  final SettingActivity settingActivity;

  SettingActivity$3(SettingActivity settingActivity) {
    this.settingActivity = settingActivity;
  }

  @Override
  public void run() {
    String cacheSize = CacheUtil.formatSize(CacheUtil.getCacheSize(settingActivity.activity));
    settingActivity.runOnUiThread(new SettingActivity$3$1(this,cacheSize));
  }
}
