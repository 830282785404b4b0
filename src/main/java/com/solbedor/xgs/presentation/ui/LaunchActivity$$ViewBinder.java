/*
 * Binds LaunchActivity's required launchImageView after the base bindings and clears it on unbind.
 * A missing or wrongly typed view is reported through Finder with the field name as its
 * description.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class LaunchActivity$$ViewBinder<T extends LaunchActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.launchImageView, "field 'launchImageView'");
    target.launchImageView = finder.castView(view, R.id.launchImageView, "field 'launchImageView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.launchImageView = null;
  }
}
