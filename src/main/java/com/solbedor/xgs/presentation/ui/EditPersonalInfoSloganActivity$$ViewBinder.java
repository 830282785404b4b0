/*
 * Binds the slogan screen into EditPersonalInfoSloganActivity. It finds the required text field
 * and attaches debounced click listeners to the back and save menu views, forwarding to
 * onClickBack and onClickSave. unbind clears only the text field.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class EditPersonalInfoSloganActivity$$ViewBinder<T extends EditPersonalInfoSloganActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.edit_content, "field 'edit_content'");
    target.edit_content = finder.castView(view, R.id.edit_content, "field 'edit_content'");
    view = finder.findRequiredView(source, R.id.menu_back, "method 'onClickBack'");
    // Debouncing stops a quick double tap from running the handler twice for one press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_save, "method 'onClickSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSave(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.edit_content = null;
  }
}
