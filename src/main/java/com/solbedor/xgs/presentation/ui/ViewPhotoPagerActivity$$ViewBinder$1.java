/*
 * Debounced click listener that passes each click on the bound view to the target
 * ViewPhotoPagerActivity's onClickViewPager, which closes the screen with a zoom transition.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ViewPhotoPagerActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final ViewPhotoPagerActivity$$ViewBinder binder;

  final ViewPhotoPagerActivity target;

  ViewPhotoPagerActivity$$ViewBinder$1(ViewPhotoPagerActivity$$ViewBinder binder,
      ViewPhotoPagerActivity target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onClickViewPager(view);
  }
}
