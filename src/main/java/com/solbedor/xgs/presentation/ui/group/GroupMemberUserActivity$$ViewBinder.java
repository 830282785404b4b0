/*
 * Binds the member list activity's xlistview field to the required swipeRefreshListView view after
 * the parent binder has bound the base activity's views, and clears that field again in unbind.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.view.View;

import com.solbedor.xgs.R;

public class GroupMemberUserActivity$$ViewBinder<T extends com.solbedor.xgs.presentation.ui.group.GroupMemberUserActivity> extends com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is missing from source, and its message names field
    // xlistview.
    view = finder.findRequiredView(source, R.id.swipeRefreshListView, "field 'xlistview'");
    target.xlistview = finder.castView(view, R.id.swipeRefreshListView, "field 'xlistview'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.xlistview = null;
  }
}
