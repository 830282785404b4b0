/*
 * Copies the optional R.id.common_actionbar view into a BaseActivity's mHeaderLayout on bind,
 * casting it to HeaderLayout, and nulls the field on unbind; a layout lacking that id leaves it
 * null.
 */
package com.solbedor.xgs.presentation.base;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solbedor.xgs.R;
import com.solbedor.xgs.widget.HeaderLayout;

public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.common_actionbar, null);
    target.mHeaderLayout = finder.castView(view, R.id.common_actionbar, "field 'mHeaderLayout'");
  }

  @Override public void unbind(T target) {
    target.mHeaderLayout = null;
  }
}
