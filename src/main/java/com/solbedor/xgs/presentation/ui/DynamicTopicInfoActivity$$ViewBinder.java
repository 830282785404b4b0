/*
 * Connects the reply screen's views and click handlers to a DynamicTopicInfoActivity after the
 * base class binder has run. bind looks up each view by id in source, casts it to the field's type
 * and stores it on the target. It also wraps four click handlers in ButterKnife's
 * DebouncingOnClickListener, which drops a click that arrives too soon after another. unbind
 * clears the same twelve view fields so the activity no longer holds on to its views.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;

public class DynamicTopicInfoActivity$$ViewBinder<T extends com.solbedor.xgs.presentation.ui.DynamicTopicInfoActivity> extends com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds its own fields first, so the base activity's views are set before any
    // of this class's are.
    super.bind(finder, target, source);

    // findRequiredView fails with the quoted description in its message if the layout has no view
    // with this id, so every id here must exist in the activity's layout.
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.xListView, "field 'mListView'"), R.id.xListView, "field 'mListView'");
    target.noDataTps = finder.castView(finder.findRequiredView(source, R.id.no_data_tps, "field 'noDataTps'"), R.id.no_data_tps, "field 'noDataTps'");
    target.noDataText1 = finder.castView(finder.findRequiredView(source, R.id.load_no_data_con1, "field 'noDataText1'"), R.id.load_no_data_con1, "field 'noDataText1'");
    target.noDataText2 = finder.castView(finder.findRequiredView(source, R.id.load_no_data_con2, "field 'noDataText2'"), R.id.load_no_data_con2, "field 'noDataText2'");
    target.topic_reply_detail = finder.castView(finder.findRequiredView(source, R.id.topic_reply_detail_foot, "field 'topic_reply_detail'"), R.id.topic_reply_detail_foot, "field 'topic_reply_detail'");
    target.editContent = finder.castView(finder.findRequiredView(source, R.id.edit_reply_msg, "field 'editContent'"), R.id.edit_reply_msg, "field 'editContent'");
    // This one local is reused for each view that also gets a click listener, so it must be
    // assigned again before each setOnClickListener.
    View view;
    view = finder.findRequiredView(source, R.id.cmd_add_photo, "field 'menuAddPhoto' and method 'onClickAddPhoto'");
    target.menuAddPhoto = finder.castView(view, R.id.cmd_add_photo, "field 'menuAddPhoto'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickAddPhoto(p0);
        }
      });
    target.item_rl_choose_photo = finder.castView(finder.findRequiredView(source, R.id.item_rl_choose_photo, "field 'item_rl_choose_photo'"), R.id.item_rl_choose_photo, "field 'item_rl_choose_photo'");
    target.item_choose_photo = finder.castView(finder.findRequiredView(source, R.id.item_choose_photo, "field 'item_choose_photo'"), R.id.item_choose_photo, "field 'item_choose_photo'");
    target.emojiView = finder.castView(finder.findRequiredView(source, R.id.vp_emojis, "field 'emojiView'"), R.id.vp_emojis, "field 'emojiView'");
    view = finder.findRequiredView(source, R.id.emoji_face, "field 'emoji_face' and method 'onClickEmoji'");
    target.emoji_face = finder.castView(view, R.id.emoji_face, "field 'emoji_face'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickEmoji(p0);
        }
      });
    target.face_container = finder.castView(finder.findRequiredView(source, R.id.ll_face_container, "field 'face_container'"), R.id.ll_face_container, "field 'face_container'");
    // The delete-photo and send buttons are looked up only to attach listeners, with no field
    // stored, which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.item_del_photo, "method 'onClickDelPhoto'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The delete handler takes no View, so the clicked view p0 is dropped here.
          target.onClickDelPhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.button_send, "method 'onClickSend'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickSend(p0);
        }
      });
  }

  /**
   * Only fields are cleared; the click listeners stay on the views, which still reference target.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
    target.noDataTps = null;
    target.noDataText1 = null;
    target.noDataText2 = null;
    target.topic_reply_detail = null;
    target.editContent = null;
    target.menuAddPhoto = null;
    target.item_rl_choose_photo = null;
    target.item_choose_photo = null;
    target.emojiView = null;
    target.emoji_face = null;
    target.face_container = null;
  }
}
