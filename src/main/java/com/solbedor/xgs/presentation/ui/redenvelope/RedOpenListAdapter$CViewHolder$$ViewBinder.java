/*
 * Binds the five views of a list row to the CViewHolder fields: the name, the count and time text,
 * the avatar image and the photo strip. It nulls each field on unbind.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;

import com.solbedor.xgs.R;

public class RedOpenListAdapter$CViewHolder$$ViewBinder<T extends RedOpenListAdapter.CViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nameTV, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.nameTV, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.peatchNumTV, "field 'peatchNumTV'");
    target.peatchNumTV = finder.castView(view, R.id.peatchNumTV, "field 'peatchNumTV'");
    view = finder.findRequiredView(source, R.id.timeTV, "field 'timeTV'");
    target.timeTV = finder.castView(view, R.id.timeTV, "field 'timeTV'");
    view = finder.findRequiredView(source, R.id.headIV, "field 'headIV'");
    target.headIV = finder.castView(view, R.id.headIV, "field 'headIV'");
    // The recyclerView id is cast to the holder field's declared type, a LinearLayout, so the
    // layout must use that type for this id.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * Unbind releases the view references so the holder no longer holds onto the row's views.
   */
  @Override
  public void unbind(T target) {
    target.nameTV = null;
    target.peatchNumTV = null;
    target.timeTV = null;
    target.headIV = null;
    target.recyclerView = null;
  }
}
