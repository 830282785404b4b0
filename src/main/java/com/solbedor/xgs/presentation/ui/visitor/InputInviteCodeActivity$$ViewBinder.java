/*
 * Binds the invite-code screen's input field to an InputInviteCodeActivity and wires the confirm
 * button and the apply link to their handlers through debouncing click listeners. Only the input
 * field is kept as a field, so unbind clears just that one.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class InputInviteCodeActivity$$ViewBinder<T extends InputInviteCodeActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.inputEt, "field 'inputEt'");
    target.inputEt = finder.castView(view, R.id.inputEt, "field 'inputEt'");
    // Only a click handler is bound here; the confirm button is not stored on the activity.
    view = finder.findRequiredView(source, R.id.btn_sure, "method 'onSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSure();
      }
    });
    view = finder.findRequiredView(source, R.id.sqInviteCode, "method 'sqInviteCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sqInviteCode();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // The click listeners stay attached to their views; only the field reference is dropped.
    target.inputEt = null;
  }
}
