/*
 * Binds the fragment's SwipeRefreshListView after the base fragment's views, and clears it again
 * on unbind.
 */
package com.solbedor.xgs.presentation.ui.group;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseFragment$$ViewBinder;

public class BaseGroupSearchFragment$$ViewBinder<T extends BaseGroupSearchFragment>
    extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    // The view with id swipeRefreshListView is cast to the field's SwipeRefreshListView type.
    target.xListView = finder.castView(finder.findRequiredView(source, R.id.swipeRefreshListView, "field 'xListView'"), R.id.swipeRefreshListView, "field 'xListView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.xListView = null;
  }
}
