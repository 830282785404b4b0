/*
 * Copies the tag text field and the remaining-count label from the layout into a
 * CreateNewTagActivity once the base binder has run, and nulls both on unbind after the base
 * class. Each lookup throws when its id is missing, naming the field in the message.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class CreateNewTagActivity$$ViewBinder<T extends CreateNewTagActivity> extends BaseActivity$$ViewBinder<T> {

  @Override 
  public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.infoEt, "field 'infoEt'");
    target.infoEt = finder.castView(view, R.id.infoEt, "field 'infoEt'");
    view = finder.findRequiredView(source, R.id.numTv, "field 'numTV'");
    target.numTV = finder.castView(view, R.id.numTv, "field 'numTV'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.infoEt = null;
    target.numTV = null;
  }
}
