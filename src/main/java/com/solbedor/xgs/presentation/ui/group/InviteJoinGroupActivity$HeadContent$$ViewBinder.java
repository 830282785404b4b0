/*
 * Attaches a debounced click listener to the header's invite button, which passes the clicked view
 * to inviteWxClick on the header object. Nothing is stored on the target, so unbind has nothing to
 * clear.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;

public class InviteJoinGroupActivity$HeadContent$$ViewBinder<T extends InviteJoinGroupActivity.HeadContent> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.invite_wx_friend, "method 'inviteWxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inviteWxClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
