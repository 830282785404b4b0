/*
 * Binds the views of VisitorRegisterActivity's layout to its fields and connects its click
 * handlers, after the base binder has done the same for the inherited views. bind looks up each
 * required view by id in the source and casts it to the field's type. For clickable views it also
 * installs a listener that forwards the click to the matching method on the target. unbind clears
 * the same fields again. Therefore bind must run before the activity reads any of these fields,
 * and after unbind they are null.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class VisitorRegisterActivity$$ViewBinder<T extends VisitorRegisterActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds first, so the inherited BaseActivity views are set before this class's
    // own fields are filled.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails, reporting the quoted description, when the id is absent from the
    // source, so every id used here has to exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'edit_phone'");
    target.edit_phone = finder.castView(view, R.id.edit_phone, "field 'edit_phone'");
    view = finder.findRequiredView(source, R.id.edit_verify_code, "field 'edit_verify_code'");
    target.edit_verify_code = finder.castView(view, R.id.edit_verify_code, "field 'edit_verify_code'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'edit_password'");
    target.edit_password = finder.castView(view, R.id.edit_password, "field 'edit_password'");
    view = finder.findRequiredView(source, R.id.edit_invite_code, "field 'inviteCode'");
    target.inviteCode = finder.castView(view, R.id.edit_invite_code, "field 'inviteCode'");
    view = finder.findRequiredView(source, R.id.yes_verify_code, "field 'yes_verify_code'");
    target.yes_verify_code = finder.castView(view, R.id.yes_verify_code, "field 'yes_verify_code'");
    // The description names both a field and a method because this one view supplies the
    // eye_peak_password field and the onClickPeakPassword handler.
    view = finder.findRequiredView(source, R.id.eye_peak_password, "field 'eye_peak_password' and method 'onClickPeakPassword'");
    target.eye_peak_password = finder.castView(view, R.id.eye_peak_password, "field 'eye_peak_password'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // does not run the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClickPeakPassword(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_verify_code, "field 'btn_verify_code' and method 'onClickVerifyCode'");
    target.btn_verify_code = finder.castView(view, R.id.btn_verify_code, "field 'btn_verify_code'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClickVerifyCode(v);
        }
      });
    view = finder.findRequiredView(source, R.id.user_protocol_checkbox, "field 'checkBoxProtocol' and method 'onClickUserProtocol'");
    target.checkBoxProtocol = finder.castView(view, R.id.user_protocol_checkbox, "field 'checkBoxProtocol'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClickUserProtocol(v);
        }
      });
    // Views that only carry a method binding are looked up but not stored; the anonymous listener
    // keeps the reference to target instead.
    view = finder.findRequiredView(source, R.id.inviteCodeHint, "method 'onClickCodeHint'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClickCodeHint(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_register, "method 'onClickRegister'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClickRegister(v);
        }
      });
    view = finder.findRequiredView(source, R.id.user_protocol_txt, "method 'onClickShowProtocol'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClickShowProtocol(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // The base unbind runs first, then this class clears exactly the eight fields that bind
    // assigned.
    super.unbind(target);

    target.edit_phone = null;
    target.edit_verify_code = null;
    target.edit_password = null;
    target.inviteCode = null;
    target.yes_verify_code = null;
    target.eye_peak_password = null;
    target.btn_verify_code = null;
    // The four method-only views never had fields, so there is nothing more to clear.
    target.checkBoxProtocol = null;
  }
}
