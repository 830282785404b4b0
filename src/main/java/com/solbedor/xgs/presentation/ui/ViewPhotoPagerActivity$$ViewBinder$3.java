/*
 * Debounced click listener that passes each click on the bound view to the target
 * ViewPhotoPagerActivity's onClickSavePhoto, which saves the photo shown on the current page.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ViewPhotoPagerActivity$$ViewBinder$3 extends DebouncingOnClickListener {
  final ViewPhotoPagerActivity$$ViewBinder binder;

  final ViewPhotoPagerActivity target;

  ViewPhotoPagerActivity$$ViewBinder$3(ViewPhotoPagerActivity$$ViewBinder binder,
      ViewPhotoPagerActivity target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onClickSavePhoto(view);
  }
}
