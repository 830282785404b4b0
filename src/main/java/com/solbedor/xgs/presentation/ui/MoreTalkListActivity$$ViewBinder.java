/*
 * Binds the refresh list and the loading view of MoreTalkListActivity by id, casting the list to
 * its field type. Unbind nulls both fields after the base unbind.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class MoreTalkListActivity$$ViewBinder<T extends MoreTalkListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.swipeRefreshListView, "field 'xListView'");
    // The swipeRefreshListView view is cast to the field's SwipeRefreshListView type.
    target.xListView = finder.castView(view, R.id.swipeRefreshListView, "field 'xListView'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields releases the views once the activity is unbound.
    target.xListView = null;
    target.loadingView = null;
  }
}
