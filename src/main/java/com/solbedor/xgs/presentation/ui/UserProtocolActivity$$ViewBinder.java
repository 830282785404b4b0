/*
 * Connects UserProtocolActivity's protocolView field to the view with id user_protocol_view after
 * the parent binder runs, failing if the layout lacks it. On unbind it sets the field back to null
 * after the parent's unbind.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class UserProtocolActivity$$ViewBinder<T extends UserProtocolActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.user_protocol_view, "field 'protocolView'");
    target.protocolView = finder.castView(view, R.id.user_protocol_view, "field 'protocolView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.protocolView = null;
  }
}
