/*
 * Binds the footer as a plain View, with no cast because the field is of type View, and casts the
 * grid into gridGallery. Clicks on the take-photo menu item are debounced and passed to
 * onClickTakePhoto together with the clicked view. Unbind sets both fields back to null; the menu
 * item's listener stays on its view.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class ImagePickerGalleryActivity$$ViewBinder<T extends ImagePickerGalleryActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.footer, "field 'footer'");
    target.footer = view;
    view = finder.findRequiredView(source, R.id.gridGallery, "field 'gridGallery'");
    target.gridGallery = finder.castView(view, R.id.gridGallery, "field 'gridGallery'");
    view = finder.findRequiredView(source, R.id.menu_take_photo, "method 'onClickTakePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTakePhoto(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.footer = null;
    target.gridGallery = null;
  }
}
