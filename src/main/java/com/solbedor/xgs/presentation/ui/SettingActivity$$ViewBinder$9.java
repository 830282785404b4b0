/*
 * Passes a debounced click on the ll_modify_pass row to SettingActivity.onClickModifyPass, with
 * the tapped view, for the activity captured when the binder attaches it.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingActivity$$ViewBinder$9 extends DebouncingOnClickListener {
  final SettingActivity$$ViewBinder binder;
  final SettingActivity activity;

  SettingActivity$$ViewBinder$9(SettingActivity$$ViewBinder binder, SettingActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClickModifyPass(view);
  }
}
