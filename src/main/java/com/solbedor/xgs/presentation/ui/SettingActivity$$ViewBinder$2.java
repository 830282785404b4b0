/*
 * Passes a debounced click on the account_set row to SettingActivity.onClickAccountSet, which
 * takes no view argument, for the activity captured at bind time.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingActivity$$ViewBinder$2 extends DebouncingOnClickListener {
  final SettingActivity$$ViewBinder binder;
  final SettingActivity activity;

  SettingActivity$$ViewBinder$2(SettingActivity$$ViewBinder binder, SettingActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClickAccountSet();
  }
}
