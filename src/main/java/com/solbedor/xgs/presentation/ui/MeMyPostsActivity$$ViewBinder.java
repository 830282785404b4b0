/*
 * Connects MeMyPostsActivity's list, its empty-state layout and its empty-state text to the views
 * with matching ids, after the base binder has bound its own fields. unbind clears the same three
 * fields so the activity stops referencing those views.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;

public class MeMyPostsActivity$$ViewBinder<T extends MeMyPostsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails, naming the quoted field, if the layout has no view with this id.
    // This screen therefore cannot bind against a layout that lacks the list.
    view = finder.findRequiredView(source, R.id.swipeRefreshListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.swipeRefreshListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.noDataLayout, "field 'nodataView'");
    target.nodataView = view;
    view = finder.findRequiredView(source, R.id.noDataText, "field 'nodataText'");
    target.nodataText = finder.castView(view, R.id.noDataText, "field 'nodataText'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
    target.nodataView = null;
    target.nodataText = null;
  }
}
