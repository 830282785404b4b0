/*
 * Connects WXLoginActivity to its layout. bind calls the base binder, then finds each required
 * view by id, casts it and assigns the nickname field, the avatar and the occupation label. It
 * also attaches click listeners: the next button calls onNextBtn, and the occupation row calls
 * onClickOccu with the clicked view. The listeners are ButterKnife DebouncingOnClickListener
 * instances, which drop a click that arrives right after another. unbind clears only the three
 * fields; the listeners stay on their views.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class WXLoginActivity$$ViewBinder<T extends WXLoginActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.nameET, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.nameET, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.headIV, "field 'headIV'");
    target.headIV = finder.castView(view, R.id.headIV, "field 'headIV'");
    view = finder.findRequiredView(source, R.id.occTV, "field 'occTV'");
    target.occTV = finder.castView(view, R.id.occTV, "field 'occTV'");
    view = finder.findRequiredView(source, R.id.nextBtn, "method 'onNextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.occView, "method 'onClickOccu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOccu(v);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.nameTV = null;
    target.headIV = null;
    target.occTV = null;
  }
}
