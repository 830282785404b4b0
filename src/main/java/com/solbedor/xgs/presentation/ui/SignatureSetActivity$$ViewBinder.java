/*
 * Binds the edit field and the remaining-count text of SignatureSetActivity to their layout views
 * after the base binder has bound its own fields, and nulls both on unbind. findRequiredView fails
 * when either id is missing from the layout.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class SignatureSetActivity$$ViewBinder<T extends SignatureSetActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    // The base binder runs first, so fields inherited from BaseActivity are bound before these
    // two.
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
