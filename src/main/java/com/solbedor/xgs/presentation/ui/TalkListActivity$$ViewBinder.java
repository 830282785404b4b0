/*
 * Binds TalkListActivity's loading view and list after the base binder runs, and routes clicks on
 * the addTopic view to onClickEdit. On unbind it nulls the two fields but leaves the click
 * listener attached.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class TalkListActivity$$ViewBinder<T extends TalkListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.swipeRefreshListView, "field 'xListView'");
    target.xListView = finder.castView(view, R.id.swipeRefreshListView, "field 'xListView'");
    view = finder.findRequiredView(source, R.id.addTopic, "method 'onClickEdit'");
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap opens the publish
    // screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickEdit(v);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.loadingView = null;
    target.xListView = null;
  }
}
