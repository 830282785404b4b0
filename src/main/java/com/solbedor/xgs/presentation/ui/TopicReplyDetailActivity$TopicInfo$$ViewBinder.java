/*
 * Unlike the activity binder it implements ViewBinder directly and has no base binder to call, so
 * TopicInfo's fields are set only here. bind looks up seventeen display views by id in source,
 * casts each to its field's type, and then attaches four debounced click listeners that forward to
 * TopicInfo's handlers. The share item is also kept as an eighteenth field. unbind nulls those
 * eighteen fields but leaves the listeners on the views, so they can still reach TopicInfo while
 * the views live.
 */
package com.solbedor.xgs.presentation.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;

import com.solbedor.xgs.R;

/**
 * Binds the topic header (topic_detail_header_view) into TopicInfo and wires its like-list,
 * comment, like and share items. Every lookup is required, so a missing id fails at bind time.
 */
public class TopicReplyDetailActivity$TopicInfo$$ViewBinder<T extends com.solbedor.xgs.presentation.ui.TopicReplyDetailActivity.TopicInfo> implements ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each line finds the view by id, throws with the quoted field name if it is missing, and
    // casts it to the field's declared type, so a layout view of the wrong class also fails here
    // rather than later.
    target.fromGroupView = finder.castView(finder.findRequiredView(source, R.id.top_from_group_relative, "field 'fromGroupView'"), R.id.top_from_group_relative, "field 'fromGroupView'");
    target.fromGroutTV = finder.castView(finder.findRequiredView(source, R.id.top_from_group_text, "field 'fromGroutTV'"), R.id.top_from_group_text, "field 'fromGroutTV'");
    target.likesView = finder.castView(finder.findRequiredView(source, R.id.like_horizontal_scrollview, "field 'likesView'"), R.id.like_horizontal_scrollview, "field 'likesView'");
    target.liskHSView = finder.castView(finder.findRequiredView(source, R.id.hs_like_user, "field 'liskHSView'"), R.id.hs_like_user, "field 'liskHSView'");
    target.headIV = finder.castView(finder.findRequiredView(source, R.id.item_profile_image, "field 'headIV'"), R.id.item_profile_image, "field 'headIV'");
    target.nameTV = finder.castView(finder.findRequiredView(source, R.id.item_user_name, "field 'nameTV'"), R.id.item_user_name, "field 'nameTV'");
    target.occTV = finder.castView(finder.findRequiredView(source, R.id.item_user_oc, "field 'occTV'"), R.id.item_user_oc, "field 'occTV'");
    target.timeTV = finder.castView(finder.findRequiredView(source, R.id.item_created_at, "field 'timeTV'"), R.id.item_created_at, "field 'timeTV'");
    target.titleTV = finder.castView(finder.findRequiredView(source, R.id.item_title_text, "field 'titleTV'"), R.id.item_title_text, "field 'titleTV'");
    target.contentTV = finder.castView(finder.findRequiredView(source, R.id.item_content_text, "field 'contentTV'"), R.id.item_content_text, "field 'contentTV'");
    target.likeIV = finder.castView(finder.findRequiredView(source, R.id.item_act_like, "field 'likeIV'"), R.id.item_act_like, "field 'likeIV'");
    target.likeNumTV = finder.castView(finder.findRequiredView(source, R.id.item_like_num, "field 'likeNumTV'"), R.id.item_like_num, "field 'likeNumTV'");
    target.commentNumTV = finder.castView(finder.findRequiredView(source, R.id.item_comment_num, "field 'commentNumTV'"), R.id.item_comment_num, "field 'commentNumTV'");
    target.imagesGV = finder.castView(finder.findRequiredView(source, R.id.item_gridview_images, "field 'imagesGV'"), R.id.item_gridview_images, "field 'imagesGV'");
    target.locationLL = finder.castView(finder.findRequiredView(source, R.id.rl_location_con, "field 'locationLL'"), R.id.rl_location_con, "field 'locationLL'");
    target.locationTV = finder.castView(finder.findRequiredView(source, R.id.textview_location, "field 'locationTV'"), R.id.textview_location, "field 'locationTV'");
    target.essuseIV = finder.castView(finder.findRequiredView(source, R.id.item_essuse_icon, "field 'essuseIV'"), R.id.item_essuse_icon, "field 'essuseIV'");
    // view is reused for each click target in turn; only the share item is also stored in a field.
    View view;
    view = finder.findRequiredView(source, R.id.to_like_list, "method 'toLikesClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The handlers here take no arguments, so the clicked view p0 is dropped.
          target.toLikesClick();
        }
      });
    view = finder.findRequiredView(source, R.id.click_item_act_comment, "method 'onCommentClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCommentClick();
        }
      });
    view = finder.findRequiredView(source, R.id.click_item_act_like, "method 'topicLikeClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.topicLikeClick();
        }
      });
    // The share item is found once and serves both the field cast and the listener, which is why
    // the description names both uses.
    view = finder.findRequiredView(source, R.id.click_item_act_share, "field 'click_item_act_share' and method 'setShareClick'");
    target.click_item_act_share = finder.castView(view, R.id.click_item_act_share, "field 'click_item_act_share'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setShareClick();
        }
      });
  }

  /**
   * There is no base unbind to call; the views keep their listeners, which capture target and so
   * can still call into TopicInfo after this runs.
   */
  @Override public void unbind(T target) {
    target.fromGroupView = null;
    target.fromGroutTV = null;
    target.likesView = null;
    target.liskHSView = null;
    target.headIV = null;
    target.nameTV = null;
    target.occTV = null;
    target.timeTV = null;
    target.titleTV = null;
    target.contentTV = null;
    target.likeIV = null;
    target.likeNumTV = null;
    target.commentNumTV = null;
    target.imagesGV = null;
    target.locationLL = null;
    target.locationTV = null;
    target.essuseIV = null;
    target.click_item_act_share = null;
  }
}
