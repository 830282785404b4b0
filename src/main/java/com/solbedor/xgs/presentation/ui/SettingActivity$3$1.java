package com.solbedor.xgs.presentation.ui;

/**
 * Writes the measured cache size into the label on the UI thread.
 */
class SettingActivity$3$1 implements Runnable {
  final SettingActivity$3 task;
  final String cacheSize;

  SettingActivity$3$1(SettingActivity$3 task, String cacheSize) {
    this.task = task;
    this.cacheSize = cacheSize;
  }

  @Override
  public void run() {
    task.settingActivity.cacheSizeTV.setText(cacheSize);
  }
}
