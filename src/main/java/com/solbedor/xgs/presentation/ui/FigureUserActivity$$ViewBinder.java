/*
 * Binds the required refreshable list view into FigureUserActivity's listView field and clears it
 * on unbind, after the parent binder handles the base class's views.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;

public class FigureUserActivity$$ViewBinder<T extends FigureUserActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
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
