/*
 * Connects UserTagListActivity's list, loading and tip views by id, and sends clicks on the
 * create-tag view to createTag. The create-tag view is only looked up to attach the listener and
 * is not stored in a field, so unbind clears just the three stored fields.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class UserTagListActivity$$ViewBinder<T extends UserTagListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.tipView, "field 'tipView'");
    target.tipView = view;
    view = finder.findRequiredView(source, R.id.createTagView, "method 'createTag'");
    // Debouncing drops repeat taps within one frame, so a fast double tap runs createTag once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View view
      ) {
        target.createTag();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.listView = null;
    target.loadingView = null;
    target.tipView = null;
  }
}
