/*
 * Binds the message activity's views: the required no-data layout, its text view and the
 * swipe-refresh list, each looked up by id from source. The no-data layout also gets a click
 * listener that forwards taps to onClickRefresh. unbind lets the parent binder run first, then
 * nulls the three fields.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.view.View;

import com.solbedor.xgs.R;

public class GroupMsgActivity$$ViewBinder<T extends com.solbedor.xgs.presentation.ui.group.GroupMsgActivity> extends com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.noDataLayout, "field 'noDataLayout' and method 'onClickRefresh'");
    target.noDataLayout = finder.castView(view, R.id.noDataLayout, "field 'noDataLayout'");
    // The debouncing listener ignores a second tap arriving in quick succession, so a double tap
    // reaches onClickRefresh once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onClickRefresh(v);
      }
    });
    view = finder.findRequiredView(source, R.id.noDataText, "field 'noDataTextView'");
    target.noDataTextView = finder.castView(view, R.id.noDataText, "field 'noDataTextView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshListView, "field 'xListView'");
    target.xListView = finder.castView(view, R.id.swipeRefreshListView, "field 'xListView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.noDataLayout = null;
    target.noDataTextView = null;
    target.xListView = null;
  }
}
