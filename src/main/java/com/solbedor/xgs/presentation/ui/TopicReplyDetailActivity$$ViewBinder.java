/*
 * Called by Butter Knife when the activity binds. It first lets the BaseActivity binder fill the
 * inherited fields, then looks up each view by id in source, casts it to the field's type and
 * assigns it to target. Four views also get click listeners that call the activity's handlers.
 * unbind runs in the same order, base first, and nulls only the fields, so it has to come after
 * bind, and the activity must not touch these fields afterwards.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;

/**
 * Butter Knife binder for the topic detail screen. Every view it binds is required, so a missing
 * id fails at bind time instead of producing a null field later. The header's views are bound
 * separately, by TopicReplyDetailActivity$TopicInfo$$ViewBinder.
 */
public class TopicReplyDetailActivity$$ViewBinder<T extends com.solbedor.xgs.presentation.ui.TopicReplyDetailActivity> extends com.solbedor.xgs.presentation.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Has to run first so the fields declared in BaseActivity are bound as well; without it they
    // stay null.
    super.bind(finder, target, source);

    // The description string goes into the exception thrown when the id is missing or the view
    // cannot be cast; castView casts to whatever type the field declares.
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.xListView, "field 'mListView'"), R.id.xListView, "field 'mListView'");
    target.footView = finder.castView(finder.findRequiredView(source, R.id.topic_reply_detail_foot, "field 'footView'"), R.id.topic_reply_detail_foot, "field 'footView'");
    target.editContent = finder.castView(finder.findRequiredView(source, R.id.edit_reply_msg, "field 'editContent'"), R.id.edit_reply_msg, "field 'editContent'");
    target.item_rl_choose_photo = finder.castView(finder.findRequiredView(source, R.id.item_rl_choose_photo, "field 'item_rl_choose_photo'"), R.id.item_rl_choose_photo, "field 'item_rl_choose_photo'");
    target.menuChoosePhoto = finder.castView(finder.findRequiredView(source, R.id.item_choose_photo, "field 'menuChoosePhoto'"), R.id.item_choose_photo, "field 'menuChoosePhoto'");
    target.emojiView = finder.castView(finder.findRequiredView(source, R.id.vp_emojis, "field 'emojiView'"), R.id.vp_emojis, "field 'emojiView'");
    View view;
    // emoji_face is both a field and a click target, so the view is found once and reused for the
    // cast and the listener.
    view = finder.findRequiredView(source, R.id.emoji_face, "field 'emoji_face' and method 'onEmojiClick'");
    target.emoji_face = finder.castView(view, R.id.emoji_face, "field 'emoji_face'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEmojiClick();
        }
      });
    target.face_container = finder.castView(finder.findRequiredView(source, R.id.ll_face_container, "field 'face_container'"), R.id.ll_face_container, "field 'face_container'");
    // cmd_add_photo, item_del_photo and button_send have no field; only their listeners keep a
    // reference to target.
    view = finder.findRequiredView(source, R.id.cmd_add_photo, "method 'onPhotoClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPhotoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.item_del_photo, "method 'onClickDelPhoto'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickDelPhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.button_send, "method 'sendComment'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendComment();
        }
      });
  }

  /**
   * Nulls every bound view; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
    target.footView = null;
    target.editContent = null;
    target.item_rl_choose_photo = null;
    target.menuChoosePhoto = null;
    target.emojiView = null;
    target.emoji_face = null;
    target.face_container = null;
  }
}
