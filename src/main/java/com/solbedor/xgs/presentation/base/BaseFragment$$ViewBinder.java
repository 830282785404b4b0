/*
 * Copies the optional R.id.common_actionbar view from a BaseFragment's inflated view into its
 * mHeaderLayout, cast to HeaderLayout; unbind, which BaseFragment.onDestroy triggers, nulls it. A
 * missing id leaves it null.
 */
package com.solbedor.xgs.presentation.base;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solbedor.xgs.R;
import com.solbedor.xgs.widget.HeaderLayout;

public class BaseFragment$$ViewBinder<T extends BaseFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.common_actionbar, null);
    target.mHeaderLayout = finder.castView(view, R.id.common_actionbar, "field 'mHeaderLayout'");
  }

  @Override public void unbind(T target) {
    target.mHeaderLayout = null;
  }
}
