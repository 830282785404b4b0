/*
 * Binds the account and password fields of an OldUserBindWXActivity and wires three buttons
 * through debouncing click listeners: submit calls bindWX, the forgot-password link calls
 * forgetPassword, and the pre-register button calls preReg. Each handler receives the clicked
 * view. The two text fields are the only views stored, so unbind clears just those two.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class OldUserBindWXActivity$$ViewBinder<T extends OldUserBindWXActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.edit_account, "field 'account'");
    target.account = finder.castView(view, R.id.edit_account, "field 'account'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'password'");
    target.password = finder.castView(view, R.id.edit_password, "field 'password'");
    // The submit button is not stored in a field; only its handler is attached.
    view = finder.findRequiredView(source, R.id.button_submit, "method 'bindWX'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindWX(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_password, "method 'forgetPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forgetPassword(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_pre_reg, "method 'preReg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.preReg(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Listeners on the three buttons are not removed here; only the field references are cleared.
    target.account = null;
    target.password = null;
  }
}
