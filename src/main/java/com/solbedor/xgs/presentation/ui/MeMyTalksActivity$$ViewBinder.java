/*
 * Connects MeMyTalksActivity's refreshable list and its loading placeholder by id, on top of the
 * base binder's fields. unbind clears both fields so the activity drops its view references.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;

public class MeMyTalksActivity$$ViewBinder<T extends MeMyTalksActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.swipeRefreshListView, "field 'xListView'");
    target.xListView = finder.castView(view, R.id.swipeRefreshListView, "field 'xListView'");
    // loadingView is stored as a plain View, so no cast is made and a view of any type with this
    // id is accepted.
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.xListView = null;
    target.loadingView = null;
  }
}
