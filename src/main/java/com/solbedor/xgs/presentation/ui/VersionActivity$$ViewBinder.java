package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class VersionActivity$$ViewBinder<T extends VersionActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the layout, so the layout must contain
    // item_version.
    view = finder.findRequiredView(source, R.id.item_version, "field 'item_version'");
    target.item_version = finder.castView(view, R.id.item_version, "field 'item_version'");
    view = finder.findRequiredView(source, R.id.item_copyright, "method 'onClickCopyright'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCopyright(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Only the field is cleared; the click listener stays on the view.
    target.item_version = null;
  }
}
