/*
 * Wires the view with id idBtn into an IDAuthActivity after the base binder has run, routes its
 * clicks to onIdClick, and clears the field again in unbind.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class IDAuthActivity$$ViewBinder<T extends IDAuthActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.idBtn, "field 'idBtn' and method 'onIdClick'");
    target.idBtn = finder.castView(view, R.id.idBtn, "field 'idBtn'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap calls onIdClick
    // once instead of opening the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.idBtn = null;
  }
}
