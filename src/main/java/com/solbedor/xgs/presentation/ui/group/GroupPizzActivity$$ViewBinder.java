/*
 * Wires GroupPizzActivity's views and click handlers from a layout source after the base binder
 * has run, looking up each view by resource id. bind stores the category list, search box and
 * pager in the target's fields. It routes clicks on the search and back buttons to onClickSearch
 * and onClickBack. unbind clears the three fields again, so bind must run before unbind.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.view.View;

import com.solbedor.xgs.R;

public class GroupPizzActivity$$ViewBinder<T extends com.solbedor.xgs.presentation.ui.group.GroupPizzActivity> extends com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails instead of returning null when the id is missing, and the quoted text
    // names the member in that failure message.
    view = finder.findRequiredView(source, R.id.group_type, "field 'gtListView'");
    target.gtListView = finder.castView(view, R.id.group_type, "field 'gtListView'");
    view = finder.findRequiredView(source, R.id.searchStr, "field 'searchStr'");
    target.searchStr = finder.castView(view, R.id.searchStr, "field 'searchStr'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.btnSearch, "method 'onClickSearch'");
    // The debouncing listener ignores a tap that comes too soon after the previous one.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickSearch(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_back, "method 'onClickBack'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickBack(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.gtListView = null;
    target.searchStr = null;
    target.viewPager = null;
  }
}
