/*
 * Connects the five view fields of DynamicTopicInfoListViewAdapter.ViewHolder to an inflated row,
 * and releases them. bind finds each id in the source view, stops with an error when the view is
 * absent, and casts it to the field type, including the custom AvatarImageView and
 * TopicContentTextView widgets. unbind nulls the same five fields.
 */
package com.solbedor.xgs.presentation.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.widget.AvatarImageView;
import com.solbedor.xgs.widget.TopicContentTextView;

public class DynamicTopicInfoListViewAdapter$ViewHolder$$ViewBinder<T extends DynamicTopicInfoListViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.avatar = (AvatarImageView) finder.castView((View) finder.findRequiredView(source, R.id.item_profile_image, "field 'avatar'"), R.id.item_profile_image, "field 'avatar'");
        target.content_text = (TopicContentTextView) finder.castView((View) finder.findRequiredView(source, R.id.item_content_text, "field 'content_text'"), R.id.item_content_text, "field 'content_text'");
        target.from_content_text = (TopicContentTextView) finder.castView((View) finder.findRequiredView(source, R.id.item_from_content_text, "field 'from_content_text'"), R.id.item_from_content_text, "field 'from_content_text'");
        target.create_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_created_at, "field 'create_time'"), R.id.item_created_at, "field 'create_time'");
        // The adapter reads replyTopicQuickLayout to set its visibility and click handling. A row
        // layout without reply_topic_quick_layout therefore fails here rather than at that later
        // use.
        target.replyTopicQuickLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.reply_topic_quick_layout, "field 'replyTopicQuickLayout'"), R.id.reply_topic_quick_layout, "field 'replyTopicQuickLayout'");
    }

    @Override
    public void unbind(T target) {
        target.avatar = null;
        target.content_text = null;
        target.from_content_text = null;
        target.create_time = null;
        target.replyTopicQuickLayout = null;
    }
}
