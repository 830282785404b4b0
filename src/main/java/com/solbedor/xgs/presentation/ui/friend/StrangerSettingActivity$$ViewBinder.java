/*
 * Connects StrangerSettingActivity's layout to its fields and click handlers. bind looks up each
 * view by resource id in the source, casts it into the matching target field, and attaches click
 * listeners that forward to the activity's handler methods. unbind clears those fields again. In
 * both methods the base binder runs first, so the base activity's views are handled before these
 * ones.
 */
package com.solbedor.xgs.presentation.ui.friend;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class StrangerSettingActivity$$ViewBinder<T extends StrangerSettingActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each findRequiredView call fails, quoting its description string, if the id is not in the
   * source. A layout missing any of these nine ids therefore breaks binding instead of leaving a
   * field null.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarView'");
    target.avatarView = finder.castView(view, R.id.avatar, "field 'avatarView'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nicknameView'");
    target.nicknameView = finder.castView(view, R.id.nickname, "field 'nicknameView'");
    view = finder.findRequiredView(source, R.id.remark_user_btn, "field 'modifyRemarkBtn' and method 'onClickModifyRemark'");
    target.modifyRemarkBtn = finder.castView(view, R.id.remark_user_btn, "field 'modifyRemarkBtn'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap reaches
    // onClickModifyRemark once and opens one remark screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickModifyRemark(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back_switch_btn, "field 'backSwitchBtn'");
    target.backSwitchBtn = finder.castView(view, R.id.back_switch_btn, "field 'backSwitchBtn'");
    view = finder.findRequiredView(source, R.id.btnAddFriend, "field 'btnAddFriend' and method 'onAddFriend'");
    target.btnAddFriend = finder.castView(view, R.id.btnAddFriend, "field 'btnAddFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddFriend(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnDelFriend, "field 'btnDelFriend' and method 'onDeleteFriend'");
    target.btnDelFriend = finder.castView(view, R.id.btnDelFriend, "field 'btnDelFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeleteFriend(p0);
      }
    });
    // The report, clear-history and profile views are looked up only to receive click listeners
    // and have no field, so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.report_user_btn, "method 'onClickReport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickReport(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clean_im_con_btn, "method 'onClickClenImCon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickClenImCon(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.center_user_btn, "method 'onClickGoUserCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGoUserCenter(p0);
      }
    });
  }

  /**
   * Nulls the six view fields that bind assigned; the click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.avatarView = null;
    target.nicknameView = null;
    target.modifyRemarkBtn = null;
    target.backSwitchBtn = null;
    target.btnAddFriend = null;
    target.btnDelFriend = null;
  }
}
