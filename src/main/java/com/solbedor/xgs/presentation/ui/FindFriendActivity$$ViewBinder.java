/*
 * Binds the swipe-refresh list view from the layout into the activity's listView field after the
 * base binder has run. On unbind it sets that field back to null, so the activity stops holding
 * the view.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class FindFriendActivity$$ViewBinder<T extends FindFriendActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.swipeRefreshListView, "field 'listView'");
    target.listView = finder.castView(view, R.id.swipeRefreshListView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.listView = null;
  }
}
