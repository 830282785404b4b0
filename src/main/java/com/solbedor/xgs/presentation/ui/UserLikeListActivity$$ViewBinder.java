/*
 * Connects UserLikeListActivity's list, its empty-state layout and that layout's text to views by
 * id, and sends clicks on the empty-state layout to onClickRefresh. The parent binder runs first,
 * and unbind nulls the three fields after the parent's unbind.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class UserLikeListActivity$$ViewBinder<T extends UserLikeListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.user_like_list, "field 'xListView'");
    target.xListView = finder.castView(view, R.id.user_like_list, "field 'xListView'");
    view = finder.findRequiredView(source, R.id.noDataLayout, "field 'noDataLayout' and method 'onClickRefresh'");
    target.noDataLayout = finder.castView(view, R.id.noDataLayout, "field 'noDataLayout'");
    // The debouncing listener ignores taps that land before the next frame, so a fast double tap
    // on the empty view starts only one refresh.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View view
      ) {
        target.onClickRefresh(view);
      }
    });
    view = finder.findRequiredView(source, R.id.noDataText, "field 'noDataText'");
    target.noDataText = finder.castView(view, R.id.noDataText, "field 'noDataText'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.xListView = null;
    target.noDataLayout = null;
    target.noDataText = null;
  }
}
