/*
 * Connects the activity's layout views to its fields and attaches click handlers, and unbind
 * clears those fields again. bind runs the superclass binding first. It then looks up each view by
 * id and casts it where the field type is narrower than View. If a required view is missing from
 * the layout, findRequiredView fails. The like and send buttons get click listeners but no fields.
 */
package com.solbedor.xgs.presentation.module.hybird;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class XGSWebViewActivity$$ViewBinder<T extends XGSWebViewActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.bridgeWebView, "field 'bridgeWebView'");
    target.bridgeWebView = finder.castView(view, R.id.bridgeWebView, "field 'bridgeWebView'");
    view = finder.findRequiredView(source, R.id.errorPageView, "field 'errorPageView' and method 'onErrorPageClick'");
    target.errorPageView = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still being
    // handled, so a fast double tap calls the target method only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onErrorPageClick();
        }
      });
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
    target.bottomView = view;
    view = finder.findRequiredView(source, R.id.contentTV, "field 'contentTV'");
    target.contentTV = finder.castView(view, R.id.contentTV, "field 'contentTV'");
    view = finder.findRequiredView(source, R.id.likeBtn, "method 'onLike'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onLike(v);
        }
      });
    view = finder.findRequiredView(source, R.id.button_send, "method 'onSend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onSend();
        }
      });
  }

  /**
   * Only the fields assigned in bind are nulled here; the listeners set in bind are left on their
   * views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.bridgeWebView = null;
    target.errorPageView = null;
    target.pb = null;
    target.bottomView = null;
    target.contentTV = null;
  }
}
