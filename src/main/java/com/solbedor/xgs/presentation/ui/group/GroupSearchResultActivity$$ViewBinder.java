/*
 * Connects GroupSearchResultActivity's refreshable list and search box to its fields, after the
 * base binder's own binding. It sends taps on the back and search buttons to onClickBack and
 * onClickSearch. unbind nulls both fields, and after that the activity must not touch them.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.view.View;

import com.solbedor.xgs.R;

public class GroupSearchResultActivity$$ViewBinder<T extends com.solbedor.xgs.presentation.ui.group.GroupSearchResultActivity> extends com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // If the layout has no swipeRefreshListView, this lookup fails at bind time instead of leaving
    // xListView null.
    view = finder.findRequiredView(source, R.id.swipeRefreshListView, "field 'xListView'");
    target.xListView = finder.castView(view, R.id.swipeRefreshListView, "field 'xListView'");
    view = finder.findRequiredView(source, R.id.searchStr, "field 'searchStr'");
    target.searchStr = finder.castView(view, R.id.searchStr, "field 'searchStr'");
    view = finder.findRequiredView(source, R.id.menu_back, "method 'onClickBack'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnSearch, "method 'onClickSearch'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickSearch(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.xListView = null;
    target.searchStr = null;
  }
}
