/*
 * Wires VisitorTalkingShowFragment's list view. bind first lets the base binder bind its own
 * fields, then finds the required R.id.xListView in source, casts it and stores it in mListView.
 * unbind clears the base fields and then mListView.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseFragment$$ViewBinder;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;

public class VisitorTalkingShowFragment$$ViewBinder<T extends VisitorTalkingShowFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description if the layout has no view with this
    // id.
    view = finder.findRequiredView(source, R.id.xListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.xListView, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
  }
}
