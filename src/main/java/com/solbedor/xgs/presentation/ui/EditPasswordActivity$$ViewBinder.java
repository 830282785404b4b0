/*
 * Wires the password screen's views into an EditPasswordActivity. bind finds three required text
 * fields and the submit button in the source and casts them into the target's fields. It also
 * attaches a debounced click handler to the button. unbind clears the fields.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class EditPasswordActivity$$ViewBinder<T extends EditPasswordActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    // The parent binder runs first so it handles whatever BaseActivity declares before this class
    // binds its own views.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.old_pass_edit_view, "field 'oldPass'");
    target.oldPass = finder.castView(view, R.id.old_pass_edit_view, "field 'oldPass'");
    view = finder.findRequiredView(source, R.id.new_pass_edit_view, "field 'newPass'");
    target.newPass = finder.castView(view, R.id.new_pass_edit_view, "field 'newPass'");
    view = finder.findRequiredView(source, R.id.pre_new_pass_edit_view, "field 'preNewPass'");
    target.preNewPass = finder.castView(view, R.id.pre_new_pass_edit_view, "field 'preNewPass'");
    view = finder.findRequiredView(source, R.id.to_modify_pass_btn, "method 'onClickSubmit'");
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap reaches onClickSubmit
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSubmit(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the field references are nulled; the click listener stays attached to the button view.
    target.oldPass = null;
    target.newPass = null;
    target.preNewPass = null;
  }
}
