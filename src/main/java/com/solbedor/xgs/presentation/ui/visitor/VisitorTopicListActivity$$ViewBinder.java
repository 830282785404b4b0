/*
 * Wires VisitorTopicListActivity's list view. bind calls the base binder first, then looks up the
 * required R.id.swipeRefreshListView in source, casts it and assigns it to mListView. unbind runs
 * the base unbind and nulls mListView, so the activity no longer holds the view.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;

public class VisitorTopicListActivity$$ViewBinder<T extends VisitorTopicListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.swipeRefreshListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.swipeRefreshListView, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
  }
}
