/*
 * Binds MeUserInfoActivity's back and menu views from the source and routes back-view clicks to
 * onBackViewClick through a debouncing listener. Unbind nulls both fields after the base unbind.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class MeUserInfoActivity$$ViewBinder<T extends MeUserInfoActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.backView, "field 'backView' and method 'onBackViewClick'");
    target.backView = view;
    // DebouncingOnClickListener ignores clicks that follow closely on a previous one, so a quick
    // double tap calls onBackViewClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackViewClick();
        }
      });
    // The menu_more id is bound to the field menuView, and the description string reports that
    // field name on failure.
    view = finder.findRequiredView(source, R.id.menu_more, "field 'menuView'");
    target.menuView = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.backView = null;
    target.menuView = null;
  }
}
