/*
 * Binds the photo cell's picImageView to the holder's imageView field, casting it to the field's
 * RoundedImageView type, and nulls the field on unbind.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;

import com.solbedor.xgs.R;

public class RedOpenImageAdapter$PhotoViewHolder$$ViewBinder<T extends RedOpenImageAdapter.PhotoViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.picImageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.picImageView, "field 'imageView'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
  }
}
