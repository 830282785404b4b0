/*
 * Binds the two avatar ImageViews of LikeEachOtherActivity and wires the chat and back buttons to
 * toChatClick and backViewClick.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class LikeEachOtherActivity$$ViewBinder<T extends LikeEachOtherActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.uHeadIV, "field 'uHeadIV'");
    target.uHeadIV = finder.castView(view, R.id.uHeadIV, "field 'uHeadIV'");
    view = finder.findRequiredView(source, R.id.oHeadIV, "field 'oHeadIV'");
    target.oHeadIV = finder.castView(view, R.id.oHeadIV, "field 'oHeadIV'");
    view = finder.findRequiredView(source, R.id.chatBtn, "method 'toChatClick'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap cannot open chat twice or
    // finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.toChatClick();
      }
    });
    view = finder.findRequiredView(source, R.id.backView, "method 'backViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.backViewClick();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the two fields are nulled. The click listeners stay on their views, because the
    // activity keeps no field for those buttons.
    super.unbind(target);

    target.uHeadIV = null;
    target.oHeadIV = null;
  }
}
