/*
 * Binds the edit screen's text field and its remaining-length counter into
 * EditPersonalInfoNickNameActivity, failing when either required view is missing from the source.
 * unbind clears both references so the activity no longer holds the views.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class EditPersonalInfoNickNameActivity$$ViewBinder<T extends EditPersonalInfoNickNameActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.edit_content, "field 'edit_content'");
    target.edit_content = finder.castView(view, R.id.edit_content, "field 'edit_content'");
    view = finder.findRequiredView(source, R.id.lengthTV, "field 'lengthTV'");
    target.lengthTV = finder.castView(view, R.id.lengthTV, "field 'lengthTV'");
  }

  /**
   * The parent unbind runs first, then this class clears its own two references.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.edit_content = null;
    target.lengthTV = null;
  }
}
