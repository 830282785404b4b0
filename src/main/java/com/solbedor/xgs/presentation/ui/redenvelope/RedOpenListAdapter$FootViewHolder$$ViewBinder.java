/*
 * Binds the footer row's text view and progress bar to the holder's tv and pb fields, and nulls
 * both fields on unbind.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;

import com.solbedor.xgs.R;

public class RedOpenListAdapter$FootViewHolder$$ViewBinder<T extends RedOpenListAdapter.FootViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The footerTV id maps to the short field name tv, and footerPB maps to pb.
    view = finder.findRequiredView(source, R.id.footerTV, "field 'tv'");
    target.tv = finder.castView(view, R.id.footerTV, "field 'tv'");
    view = finder.findRequiredView(source, R.id.footerPB, "field 'pb'");
    target.pb = finder.castView(view, R.id.footerPB, "field 'pb'");
  }

  @Override
  public void unbind(T target) {
    target.tv = null;
    target.pb = null;
  }
}
