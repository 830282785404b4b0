/*
 * Binds the crop view into a CropAvatarActivity after the base binder has run, and attaches click
 * listeners to the rotate and use controls that call onRotateClick and onClickUse. The listeners
 * extend ButterKnife's DebouncingOnClickListener, which ignores a click that arrives right after
 * another one. Lookups throw if an id is missing, and unbind nulls the crop view field after the
 * base class.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class CropAvatarActivity$$ViewBinder<T extends CropAvatarActivity> extends BaseActivity$$ViewBinder<T> {

  @Override 
  public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.crop_image_view, "field 'cropImageView'");
    target.cropImageView = finder.castView(view, R.id.crop_image_view, "field 'cropImageView'");
    view = finder.findRequiredView(source, R.id.rotateTv, "method 'onRotateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onRotateClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_use, "method 'onClickUse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickUse(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.cropImageView = null;
  }
}
