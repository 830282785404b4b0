/*
 * Attaches a debouncing click listener to the required nextBtn view that calls the target's
 * onNext. No field holds the button, so unbind does nothing beyond the base unbind.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class OpenLocationActivity$$ViewBinder<T extends OpenLocationActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The description names only the method, because the view is not stored on the target.
    view = finder.findRequiredView(source, R.id.nextBtn, "method 'onNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNext();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
