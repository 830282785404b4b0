/*
 * Wires BindPhoneActivity's widgets and click handlers from whatever view tree is passed as
 * source, after the base binder has done its own binding. Every lookup is optional, so a pass over
 * a layout that holds only some of these widgets still succeeds. Click listeners are attached only
 * to views that are actually found. unbind reverses the field assignments so the activity stops
 * holding the views.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;

public class BindPhoneActivity$$ViewBinder<T extends com.solbedor.xgs.presentation.ui.BindPhoneActivity> extends com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The view variable is reused for every lookup, and each null check below relies on it still
    // holding the view looked up just before.
    view = finder.findOptionalView(source, R.id.edit_phone, null);
    target.edit_phone = finder.castView(view, R.id.edit_phone, "field 'edit_phone'");
    view = finder.findOptionalView(source, R.id.edit_verify_code, null);
    target.edit_verify_code = finder.castView(view, R.id.edit_verify_code, "field 'edit_verify_code'");
    view = finder.findOptionalView(source, R.id.edit_password, null);
    target.edit_password = finder.castView(view, R.id.edit_password, "field 'edit_password'");
    view = finder.findOptionalView(source, R.id.btn_verify_code, null);
    target.btn_verify_code = finder.castView(view, R.id.btn_verify_code, "field 'btn_verify_code'");
    // Null when the source tree lacks this button; no listener is set then.
    if (view != null) {
      // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
      // onClickVerifyCode once.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClickVerifyCode(p0);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.yes_verify_code, null);
    target.yes_verify_code = finder.castView(view, R.id.yes_verify_code, "field 'yes_verify_code'");
    view = finder.findOptionalView(source, R.id.eye_peak_password, null);
    target.eye_peak_password = finder.castView(view, R.id.eye_peak_password, "field 'eye_peak_password'");
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClickPeakPassword(p0);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.bindPhoneNumTV, null);
    target.bindPhoneNumTV = finder.castView(view, R.id.bindPhoneNumTV, "field 'bindPhoneNumTV'");
    view = finder.findOptionalView(source, R.id.btn_register, null);
    target.btn_register = finder.castView(view, R.id.btn_register, "field 'btn_register'");
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClickRegister(p0);
          }
        });
    }
    // changeBtn has no field on the activity; only its click is routed, to onChangeBtn, which
    // takes no view argument.
    view = finder.findOptionalView(source, R.id.changeBtn, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onChangeBtn();
          }
        });
    }
  }

  @Override public void unbind(T target) {
    // The base class fields are cleared first, then this class's eight fields; listeners set in
    // bind stay on their views.
    super.unbind(target);

    target.edit_phone = null;
    target.edit_verify_code = null;
    target.edit_password = null;
    target.btn_verify_code = null;
    target.yes_verify_code = null;
    target.eye_peak_password = null;
    target.bindPhoneNumTV = null;
    target.btn_register = null;
  }
}
