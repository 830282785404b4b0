/*
 * Binds a ViewPhotoPagerActivity after the base binder has run. It looks up the pager, the page
 * counter, the delete menu and the save menu. The first three are stored in the target's fields,
 * and the pager, delete and save views get debounced click handlers. unbind nulls the three stored
 * fields after the base unbind.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class ViewPhotoPagerActivity$$ViewBinder<T extends ViewPhotoPagerActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The pager is both a stored field and a click target, so a single lookup feeds the cast and
    // the listener.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager' and method 'onClickViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewPager(v);
      }
    });
    view = finder.findRequiredView(source, R.id.text_current_index, "field 'text_current_index'");
    target.text_current_index = finder.castView(view, R.id.text_current_index, "field 'text_current_index'");
    view = finder.findRequiredView(source, R.id.menu_del, "field 'menu_del' and method 'onDelClick'");
    target.menu_del = finder.castView(view, R.id.menu_del, "field 'menu_del'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelClick(v);
      }
    });
    // The save menu only gets a click handler and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.menu_save, "method 'onClickSavePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSavePhoto(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mViewPager = null;
    target.text_current_index = null;
    target.menu_del = null;
  }
}
