/*
 * Listener set on gsrwView by the binder, calling the fragment's toLogin on each accepted click.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VisitorFindFragment$$ViewBinder$6 extends DebouncingOnClickListener {
  final VisitorFindFragment$$ViewBinder binder;
  final VisitorFindFragment target;

  VisitorFindFragment$$ViewBinder$6(VisitorFindFragment$$ViewBinder binder, VisitorFindFragment target)
  {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view)
  {
    // Repeated clicks are filtered by DebouncingOnClickListener before this runs.
    this.target.toLogin();
  }
}
