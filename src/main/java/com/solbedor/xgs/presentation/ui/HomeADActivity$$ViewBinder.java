/*
 * Puts the ad image into mAdIV and sends clicks on it to onAD, and clicks on the close icon to
 * onClose. Both use debouncing listeners, which drop a second click that arrives before the first
 * has been handled. Unbind clears only mAdIV, because the close icon is not kept in a field.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class HomeADActivity$$ViewBinder<T extends HomeADActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.adIV, "field 'mAdIV' and method 'onAD'");
    target.mAdIV = finder.castView(view, R.id.adIV, "field 'mAdIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAD();
      }
    });
    view = finder.findRequiredView(source, R.id.closeIV, "method 'onClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mAdIV = null;
  }
}
