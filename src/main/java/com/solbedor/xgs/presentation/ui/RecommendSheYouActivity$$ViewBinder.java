/*
 * Binds the recyclerView and swipeRefreshLayout fields and wires nextBtn to onNext after the base
 * binder runs. The click goes through DebouncingOnClickListener, so repeated taps that arrive
 * before the first is handled are dropped. unbind clears only the two fields, because nextBtn has
 * no field.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;

public class RecommendSheYouActivity$$ViewBinder<T extends com.solbedor.xgs.presentation.ui.RecommendSheYouActivity> extends com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.nextBtn, "method 'onNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onNext();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
