/*
 * Looks up the black-list screen's three views by resource id on the given source and assigns them
 * to the activity's fields, and unbind clears them again.
 */
package com.solbedor.xgs.presentation.ui.friend;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;

public class BlackListActivity$$ViewBinder<T extends BlackListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds its own fields before this class sets any of its fields.
    super.bind(finder, target, source);

    View view;
    // If the id is missing, findRequiredView fails and uses the quoted description in its error;
    // nodataView keeps the plain View type, so no cast is needed.
    view = finder.findRequiredView(source, R.id.nodataView, "field 'nodataView'");
    target.nodataView = view;
    view = finder.findRequiredView(source, R.id.nodataTV, "field 'nodataTV'");
    target.nodataTV = finder.castView(view, R.id.nodataTV, "field 'nodataTV'");
    // The layout id differs from the field name, and the description names the field.
    view = finder.findRequiredView(source, R.id.swipeRefreshListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.swipeRefreshListView, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops this activity's references to its views once unbinding is done.
    target.nodataView = null;
    target.nodataTV = null;
    target.mListView = null;
  }
}
