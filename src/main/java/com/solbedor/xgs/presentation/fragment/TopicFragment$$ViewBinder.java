/*
 * Binds TopicFragment's loading view and list view by id after the base binder runs, and casts the
 * list to its field type. findRequiredView is used, so a missing id makes binding fail. unbind
 * clears both fields so the fragment lets go of its views.
 */
package com.solbedor.xgs.presentation.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseFragment$$ViewBinder;

public class TopicFragment$$ViewBinder<T extends TopicFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.listView, "field 'xListView'");
    target.xListView = finder.castView(view, R.id.listView, "field 'xListView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.loadingView = null;
    target.xListView = null;
  }
}
