/*
 * Wires the registration screen's views to the fields and click handlers of
 * RegisterPersonalInfoActivity, and releases those fields again. bind runs the base binder first,
 * then looks up each view by id, casts it to the field's declared type and stores it on the
 * target. Views that also have a handler get a DebouncingOnClickListener, which forwards only the
 * first of several quick taps to the activity method. unbind reverses only the field assignments,
 * so bind must run before the activity reads any of these fields.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder;

public class RegisterPersonalInfoActivity$$ViewBinder<T extends RegisterPersonalInfoActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * The description strings passed with each lookup only label the field or method in the error
   * the finder raises when a required id is missing from the layout.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    // Runs first so the base class's own views are bound before this screen's views.
    super.bind(finder, target, source);

    View view;
    // One lookup serves both the field and the click listener, so avatar taps reach onClickAvatar
    // with the same view object the activity holds.
    view = finder.findRequiredView(source, R.id.item_my_avatar, "field 'item_my_avatar' and method 'onClickAvatar'");
    target.item_my_avatar = finder.castView(view, R.id.item_my_avatar, "field 'item_my_avatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAvatar(p0);
      }
    });
    target.nameEt = finder.castView(finder.findRequiredView(source, R.id.item_my_nickname, "field 'nameEt'"), R.id.item_my_nickname, "field 'nameEt'");
    target.paaEt = finder.castView(finder.findRequiredView(source, R.id.item_my_pass, "field 'paaEt'"), R.id.item_my_pass, "field 'paaEt'");
    target.item_my_occu = finder.castView(finder.findRequiredView(source, R.id.item_my_occu, "field 'item_my_occu'"), R.id.item_my_occu, "field 'item_my_occu'");
    // No castView here because scrollView is declared as a plain View, so the found view is
    // assigned directly.
    target.scrollView = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.item_gender_female_click, "field 'item_gender_female_click' and method 'onClickGenerFeMale'");
    target.item_gender_female_click = finder.castView(view, R.id.item_gender_female_click, "field 'item_gender_female_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGenerFeMale(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_gender_male_click, "field 'item_gender_male_click' and method 'onClickGenerMale'");
    target.item_gender_male_click = finder.castView(view, R.id.item_gender_male_click, "field 'item_gender_male_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGenerMale(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_submit, "field 'submitBtn' and method 'onClickToGoGS'");
    target.submitBtn = finder.castView(view, R.id.button_submit, "field 'submitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickToGoGS(p0);
      }
    });
    target.topTextView = finder.findRequiredView(source, R.id.topTextLL, "field 'topTextView'");
    target.ttt = finder.castView(finder.findRequiredView(source, R.id.ttt, "field 'ttt'"), R.id.ttt, "field 'ttt'");
    // This view only gets a listener and is never stored on the target, which is why unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_my_occu, "method 'onClickOccu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickOccu(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_protocol_txt, "method 'onClickShowProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShowProtocol(p0);
      }
    });
  }

  /**
   * Clears only the stored fields after the base unbind; listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.item_my_avatar = null;
    target.nameEt = null;
    target.paaEt = null;
    target.item_my_occu = null;
    target.scrollView = null;
    target.item_gender_female_click = null;
    target.item_gender_male_click = null;
    target.submitBtn = null;
    target.topTextView = null;
    target.ttt = null;
  }
}
