/*
 * Wires SettingActivity's views and click handlers through ButterKnife. bind lets the base binder
 * run first, then looks up each required view by id in source, stores six of them in the
 * activity's fields and attaches one forwarding listener per clickable view. The description
 * strings are what ButterKnife reports when a required view is missing or has the wrong type.
 * unbind clears only the six fields after the base unbind; the listeners stay on the views.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class SettingActivity$$ViewBinder<T extends SettingActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    // The base binder goes first so the fields it owns are set before this class adds its own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.item_version, "field 'item_version'");
    target.item_version = finder.castView(view, R.id.item_version, "field 'item_version'");
    view = finder.findRequiredView(source, R.id.item_new_version, "field 'item_new_version'");
    target.item_new_version = finder.castView(view, R.id.item_new_version, "field 'item_new_version'");
    // One lookup serves both the msgSoundBtn field and its click listener; the vibrate switch and
    // ll_review are handled the same way.
    view = finder.findRequiredView(source, R.id.msg_sound_switch, "field 'msgSoundBtn' and method 'onClickMsgSoundSwitch'");
    target.msgSoundBtn = finder.castView(view, R.id.msg_sound_switch, "field 'msgSoundBtn'");
    view.setOnClickListener(new SettingActivity$$ViewBinder$1(this, target));
    view = finder.findRequiredView(source, R.id.msg_vibrate_switch, "field 'msgVibrateBtn' and method 'onClickMsgVibrateSwitch'");
    target.msgVibrateBtn = finder.castView(view, R.id.msg_vibrate_switch, "field 'msgVibrateBtn'");
    view.setOnClickListener(new SettingActivity$$ViewBinder$4(this, target));
    view = finder.findRequiredView(source, R.id.cacheSizeTV, "field 'cacheSizeTV'");
    target.cacheSizeTV = finder.castView(view, R.id.cacheSizeTV, "field 'cacheSizeTV'");
    view = finder.findRequiredView(source, R.id.ll_review, "field 'review' and method 'onClickReview'");
    // review is declared as a plain View, so no cast is needed.
    target.review = view;
    view.setOnClickListener(new SettingActivity$$ViewBinder$5(this, target));
    // From here on, views are looked up only to attach listeners; no field keeps them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.button_exit, "method 'onClickExit'");
    view.setOnClickListener(new SettingActivity$$ViewBinder$6(this, target));
    view = finder.findRequiredView(source, R.id.ll_advice, "method 'onClickAdvice'");
    view.setOnClickListener(new SettingActivity$$ViewBinder$7(this, target));
    view = finder.findRequiredView(source, R.id.ll_privacy, "method 'onClickPrivacy'");
    view.setOnClickListener(new SettingActivity$$ViewBinder$8(this, target));
    view = finder.findRequiredView(source, R.id.ll_modify_pass, "method 'onClickModifyPass'");
    view.setOnClickListener(new SettingActivity$$ViewBinder$9(this, target));
    view = finder.findRequiredView(source, R.id.ll_check_update, "method 'onClickCheckUpdate'");
    view.setOnClickListener(new SettingActivity$$ViewBinder$10(this, target));
    view = finder.findRequiredView(source, R.id.ll_version_info, "method 'onClickMsgSetting'");
    view.setOnClickListener(new SettingActivity$$ViewBinder$11(this, target));
    view = finder.findRequiredView(source, R.id.account_set, "method 'onClickAccountSet'");
    view.setOnClickListener(new SettingActivity$$ViewBinder$2(this, target));
    view = finder.findRequiredView(source, R.id.cacheLL, "method 'onClickCacheView'");
    view.setOnClickListener(new SettingActivity$$ViewBinder$3(this, target));
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Exactly the six fields filled in bind are nulled here.
    target.item_version = null;
    target.item_new_version = null;
    target.msgSoundBtn = null;
    target.msgVibrateBtn = null;
    target.cacheSizeTV = null;
    target.review = null;
  }
}
