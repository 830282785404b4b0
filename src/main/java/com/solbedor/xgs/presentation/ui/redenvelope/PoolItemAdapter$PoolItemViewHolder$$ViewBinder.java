/*
 * Binds the three views of a pool row, addressTV, ageTV and headIV, into a PoolItemViewHolder and
 * nulls all three on unbind. findRequiredView makes binding fail if any of these ids is absent
 * from the row layout, so the holder never starts with a null field.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solbedor.xgs.R;

public class PoolItemAdapter$PoolItemViewHolder$$ViewBinder<T extends PoolItemAdapter.PoolItemViewHolder>
        implements ViewBinder<T> {

  @Override
  public void bind(Finder finder, T holder, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addressTV, "field 'addressTV'");
    holder.addressTV = finder.castView(view, R.id.addressTV, "field 'addressTV'");
    view = finder.findRequiredView(source, R.id.ageTV, "field 'ageTV'");
    holder.ageTV = finder.castView(view, R.id.ageTV, "field 'ageTV'");
    view = finder.findRequiredView(source, R.id.headIV, "field 'headIV'");
    holder.headIV = finder.castView(view, R.id.headIV, "field 'headIV'");
  }

  @Override
  public void unbind(T holder) {
    holder.addressTV = null;
    holder.ageTV = null;
    holder.headIV = null;
  }
}
