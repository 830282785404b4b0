/*
 * Binds the visitor login screen's views and click handlers onto a VisitorLoginActivity after the
 * base binder has run. Four views are looked up by id, cast and stored in the activity's fields,
 * and five views get debounced click listeners that forward to the activity's handler methods.
 * unbind clears those four fields again, so bind must run first and the activity must not use the
 * fields after unbinding.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;

public class VisitorLoginActivity$$ViewBinder<T extends com.solbedor.xgs.presentation.ui.visitor.VisitorLoginActivity> extends com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    // The superclass binds first, so views handled by the base activity are set before the ones
    // below.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.telET, "field 'mTelET'");
    target.mTelET = finder.castView(view, R.id.telET, "field 'mTelET'");
    view = finder.findRequiredView(source, R.id.codeET, "field 'mCodeET'");
    target.mCodeET = finder.castView(view, R.id.codeET, "field 'mCodeET'");
    view = finder.findRequiredView(source, R.id.getCodeTV, "field 'mGetCodeTV'");
    target.mGetCodeTV = finder.castView(view, R.id.getCodeTV, "field 'mGetCodeTV'");
    // The login button is the only view that is both stored in a field and given a listener, which
    // is why its description names both.
    view = finder.findRequiredView(source, R.id.loginBtn, "field 'mLoginBtn' and method 'onLoginClick'");
    target.mLoginBtn = finder.castView(view, R.id.loginBtn, "field 'mLoginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    // getCode, wxLogin, xgsLogin and closeBtn are only wired for clicks and never stored, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.getCode, "method 'getCodeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCodeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.wxLogin, "method 'wxLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.wxLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.xgsLogin, "method 'xgsLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.xgsLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.closeBtn, "method 'onClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the four stored fields are cleared; the click listeners stay attached to their views.
    target.mTelET = null;
    target.mCodeET = null;
    target.mGetCodeTV = null;
    target.mLoginBtn = null;
  }
}
