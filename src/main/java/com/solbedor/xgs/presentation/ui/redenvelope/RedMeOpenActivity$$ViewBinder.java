/*
 * Binds the activity's list view and pull-to-refresh layout after the base binder has bound its
 * own views, and clears both fields on unbind. findRequiredView fails with the quoted field name
 * when the layout lacks an id.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.view.View;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class RedMeOpenActivity$$ViewBinder<T extends RedMeOpenActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // The base fields are cleared first, then this class's two fields.
    super.unbind(target);

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
