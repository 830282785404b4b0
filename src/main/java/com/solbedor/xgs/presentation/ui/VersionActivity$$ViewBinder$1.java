/*
 * Click listener that passes each debounced click on the bound view to the target
 * VersionActivity's onClickCopyright, handing over the clicked view.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VersionActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final VersionActivity$$ViewBinder binder;

  final VersionActivity target;

  VersionActivity$$ViewBinder$1(VersionActivity$$ViewBinder binder, VersionActivity target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onClickCopyright(view);
  }
}
