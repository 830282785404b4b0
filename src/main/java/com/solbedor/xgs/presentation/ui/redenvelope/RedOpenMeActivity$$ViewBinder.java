/*
 * ButterKnife view binder for RedOpenMeActivity. bind() first lets the base binder attach the
 * shared views, then looks up the list and refresh views by id and stores them in the activity's
 * package-visible fields. unbind() clears the same fields after the base class clears its own.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife.Finder;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class RedOpenMeActivity$$ViewBinder<T extends RedOpenMeActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Required lookups make binding fail if the layout lacks either id, instead of leaving a null
    // field for initView to use.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
