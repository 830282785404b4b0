/*
 * Attaches click handlers for the three menu rows to a NewMeFragment$MenuWindow. No fields are
 * stored, and each row id must exist in the view passed as source.
 */
package com.solbedor.xgs.presentation.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;

public class NewMeFragment$MenuWindow$$ViewBinder<T extends NewMeFragment$MenuWindow>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scView, "method 'onscclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onscclick();
      }
    });
    view = finder.findRequiredView(source, R.id.setView, "method 'onsetclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onsetclick();
      }
    });
    view = finder.findRequiredView(source, R.id.syzView, "method 'onsyzclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onsyzclick();
      }
    });
  }

  /**
   * Left empty because bind assigns no fields to the target.
   */
  @Override public void unbind(T target) {
  }
}
