/*
 * Binds the approval screen's empty-state layout, its message text and the refreshable list onto
 * the activity after the base binder runs. It also routes debounced clicks on the empty-state
 * layout to onClickRefresh. unbind clears the three fields after the base binder.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class MutiApproveGroupActivity$$ViewBinder<T extends MutiApproveGroupActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.noDataLayout, "field 'noDataLayout' and method 'onClickRefresh'");
    target.noDataLayout = finder.castView(view, R.id.noDataLayout, "field 'noDataLayout'");
    // The listener goes on the same view stored as noDataLayout, so a tap anywhere on the empty
    // state restarts the refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickRefresh(p0);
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
