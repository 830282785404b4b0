package com.solbedor.xgs.presentation.ui;

/**
 * Sets the label to exactly "0kb", the text onClickCacheView treats as nothing left to clear.
 */
class SettingActivity$5$1 implements Runnable {
  final SettingActivity$5 task;

  SettingActivity$5$1(SettingActivity$5 task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.settingActivity.cacheSizeTV.setText("0kb");
  }
}
