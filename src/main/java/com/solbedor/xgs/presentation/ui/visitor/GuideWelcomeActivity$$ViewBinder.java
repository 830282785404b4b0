/*
 * Binds the guide screen's layout views onto a GuideWelcomeActivity and wires its three buttons,
 * then clears the view fields again on unbind. The entry button is stored in a field and also gets
 * a click handler, while the register and login buttons only get click handlers. Every click goes
 * through a debouncing listener before it reaches the activity method.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class GuideWelcomeActivity$$ViewBinder<T extends GuideWelcomeActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    // The base binder runs first, so views from the parent class are set before these subclass
    // fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.viewGroup_indicator_container, "field 'tipslinearLayout'");
    target.tipslinearLayout = finder.castView(view, R.id.viewGroup_indicator_container, "field 'tipslinearLayout'");
    // This one lookup serves both the entryBtn field and the onEntryClick handler, so the view is
    // required for both.
    view = finder.findRequiredView(source, R.id.entryBtn, "field 'entryBtn' and method 'onEntryClick'");
    target.entryBtn = finder.castView(view, R.id.entryBtn, "field 'entryBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEntryClick();
      }
    });
    // No field is kept for this view; only its click handler is bound, and the clicked view is
    // passed to onClickToRegister.
    view = finder.findRequiredView(source, R.id.to_register, "method 'onClickToRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickToRegister(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.to_login, "method 'onClickToLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickToLogin(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the three stored fields are cleared; the click listeners set in bind stay on their
    // views.
    target.viewPager = null;
    target.tipslinearLayout = null;
    target.entryBtn = null;
  }
}
