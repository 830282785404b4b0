/*
 * Shows BaseMessage events as list rows: the sender's avatar, a summary line, the quoted source
 * content, a time string and, for messages that answer a reply, a quick-reply area. getView reuses
 * or inflates a row with its ViewHolder, rewrites each view from the message, and sets the avatar
 * info and a click handler on the quick-reply area. A tap on that area posts a BusEvent with code
 * 41 carrying the message through EventBusHelper, for whatever subscriber listens on that bus.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.BaseMessage;
import com.solbedor.xgs.data.bean.NewTopic;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.widget.AvatarImageView;
import com.solbedor.xgs.widget.AvatarInfo;
import com.solbedor.xgs.widget.TopicContentTextView;

/**
 * 我的动态列表Adapter。
 */
public class DynamicTopicInfoListViewAdapter extends BaseListAdapter<BaseMessage> {


    public DynamicTopicInfoListViewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BaseMessage message = getItem(position);

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.dynamic_topic_info_list_item, null);
            convertView.setTag(holder);
            ButterKnife.bind(holder, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // A recycled row may still hold spans from an earlier message, so the text is cleared
        // before the new text is set.
        holder.content_text.clearText();
        String content = "";
        // A "reply" event and any other event type both produce "nickname: content". Only "like"
        // drops the content and appends the fixed suffix after the nickname.
        if ("reply".equals(message.getEventType())) {
            content = message.getFromUserNickname() + ": " + message.getContent();
        } else if ("like".equals(message.getEventType())) {
            content = message.getFromUserNickname() + " 赞了我";
        } else {
            content = message.getFromUserNickname() + ": " + message.getContent();
        }
        holder.content_text.setSpanText(content);

        holder.from_content_text.showEmotionText(TopicContentTextView.formatContent(message.getFromContent()));
        holder.create_time.setText(message.getFromTimeString());

        // The quick-reply area shows only when the message has a non-empty reply id. Other rows
        // hide it with GONE, so it takes no space.
        if (!StringUtil.isEmpty(message.getToReplyId())) {
            holder.replyTopicQuickLayout.setVisibility(View.VISIBLE);
        } else {
            holder.replyTopicQuickLayout.setVisibility(View.GONE);
        }

        AvatarInfo avatarInfo = new AvatarInfo();
        avatarInfo.setUserId(message.getFromUserId());
        avatarInfo.setNickname(message.getFromUserNickname());
        avatarInfo.setAvatarUrl(message.getFromUserHeadImg());
        holder.avatar.setAvatarInfo(avatarInfo);

        ImageLoader2.displayThumbnail(mContext, message.getFromUserHeadImg(), holder.avatar);

        // The listener is reset on each call so that a recycled row acts on its current message.
        bindReplyClick(holder.replyTopicQuickLayout, message);

        return convertView;
    }

    private void bindReplyClick(View view, final BaseMessage message) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NewTopic topic = new NewTopic();
                topic.userId = message.getFromUserId();
                topic.nickname = message.getFromUserNickname();
                // Integer.valueOf throws NumberFormatException if the reply id is not a decimal
                // integer.
                topic.tid = Integer.valueOf(message.getToReplyId());

                BusEvent event = new BusEvent(41);
                event.payload = message;

                EventBusHelper.post(event);
            }
        });
    }

    public static class ViewHolder {

        @Bind(R.id.item_profile_image)
        AvatarImageView avatar;

        @Bind(R.id.item_content_text)
        TopicContentTextView content_text;

        @Bind(R.id.item_from_content_text)
        TopicContentTextView from_content_text;

        @Bind(R.id.item_created_at)
        TextView create_time;

        @Bind(R.id.reply_topic_quick_layout)
        LinearLayout replyTopicQuickLayout;
    }

}
