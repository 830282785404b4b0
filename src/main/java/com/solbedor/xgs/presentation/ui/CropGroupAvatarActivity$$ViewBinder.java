/*
 * Binds the crop activity's views on top of the base binder: bind puts the required crop view into
 * the target field and wires the use menu item to onClickUse, and unbind clears that field again.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edmodo.cropper.CropImageView;
import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class CropGroupAvatarActivity$$ViewBinder<T extends CropGroupAvatarActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Delegates first so the superclass binding is done before this class's own views.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.crop_image_view, "field 'cropImageView'");
    target.cropImageView = finder.castView(view, R.id.crop_image_view, "field 'cropImageView'");
    view = finder.findRequiredView(source, R.id.menu_use, "method 'onClickUse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickUse(v);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.cropImageView = null;
  }
}
