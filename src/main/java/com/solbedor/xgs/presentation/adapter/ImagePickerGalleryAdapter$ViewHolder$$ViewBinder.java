/*
 * Copies the two image views of a gallery cell into an ImagePickerGalleryAdapter.ViewHolder when
 * the holder is bound to its view, and clears them again on unbind.
 */
package com.solbedor.xgs.presentation.adapter;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solbedor.xgs.R;

public class ImagePickerGalleryAdapter$ViewHolder$$ViewBinder<T extends ImagePickerGalleryAdapter.ViewHolder> implements ViewBinder<T> {

  @Override public void bind(Finder finder, T target, Object source) {
    // findRequiredView throws when the id is missing from the source view, so any cell passed in
    // must contain both ids.
    target.imgQueue = finder.castView(finder.findRequiredView(source, R.id.imgQueue, "field 'imgQueue'"), R.id.imgQueue, "field 'imgQueue'");
    target.imgQueueMultiSelected = finder.castView(finder.findRequiredView(source, R.id.imgQueueMultiSelected, "field 'imgQueueMultiSelected'"), R.id.imgQueueMultiSelected, "field 'imgQueueMultiSelected'");
  }

  @Override public void unbind(T target) {
    target.imgQueue = null;
    target.imgQueueMultiSelected = null;
  }
}
