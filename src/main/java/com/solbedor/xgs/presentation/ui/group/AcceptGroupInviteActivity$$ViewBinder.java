/*
 * Binds the invite screen's views and its accept button for an AcceptGroupInviteActivity, after
 * the base binder has bound the inherited views. Unbinding clears those same fields.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class AcceptGroupInviteActivity$$ViewBinder<T extends AcceptGroupInviteActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the views declared in the base activity are bound before
    // this screen's own.
    super.bind(finder, target, source);

    // The field named groupNameIv receives the view with id groupNameTv, and it is cast to the
    // field's declared TextView type.
    target.groupNameIv = finder.castView(finder.findRequiredView(source, R.id.groupNameTv, "field 'groupNameIv'"), R.id.groupNameTv, "field 'groupNameIv'");
    target.groupHeadIv = finder.castView(finder.findRequiredView(source, R.id.groupHeadIv, "field 'groupHeadIv'"), R.id.groupHeadIv, "field 'groupHeadIv'");
    target.topicNumTv = finder.castView(finder.findRequiredView(source, R.id.topicNumTv, "field 'topicNumTv'"), R.id.topicNumTv, "field 'topicNumTv'");
    target.memberNumTv = finder.castView(finder.findRequiredView(source, R.id.memberNumTv, "field 'memberNumTv'"), R.id.memberNumTv, "field 'memberNumTv'");
    target.desTv = finder.castView(finder.findRequiredView(source, R.id.desTv, "field 'desTv'"), R.id.desTv, "field 'desTv'");
    target.inviteNameTv = finder.castView(finder.findRequiredView(source, R.id.inviteNameTv, "field 'inviteNameTv'"), R.id.inviteNameTv, "field 'inviteNameTv'");
    ((View) finder.findRequiredView(source, R.id.acceptBtn, "method 'onAcceptBtnClick'")).setOnClickListener(
        new DebouncingOnClickListener() {
          // ButterKnife's DebouncingOnClickListener drops rapid repeat taps, so one tap sends one
          // accept request.
          @Override
          public void doClick(View view) {
            target.onAcceptBtnClick();
          }
        });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Only the view fields are cleared here; the click listener stays on the button view itself.
    target.groupNameIv = null;
    target.groupHeadIv = null;
    target.topicNumTv = null;
    target.memberNumTv = null;
    target.desTv = null;
    target.inviteNameTv = null;
  }
}
