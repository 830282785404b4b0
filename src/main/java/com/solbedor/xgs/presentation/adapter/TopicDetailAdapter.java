/*
 * Reply rows come from BaseListAdapter's list. The host supplies the topic through setCurrentTopic
 * and a TopicActionListener through setItemListener. getView binds author, time, content, an
 * optional quoted reply and images, and decides the delete item's visibility through canDelete.
 * Icon taps go to the listener with the reply, plus the row position for answering.
 */
package com.solbedor.xgs.presentation.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.NewTopic;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.UserInfoExtra;
import com.solbedor.xgs.util.ViewFinder;
import com.solbedor.xgs.widget.TopicContentTextView;
import com.solbedor.xgs.widget.TopicImageGridView;

/**
 * Reply rows under a topic's detail header. The reply icon answers a reply; the delete item shows
 * for replies the user wrote and, on the user's own topic, for every reply.
 */
public class TopicDetailAdapter extends BaseListAdapter<NewTopic> {

    /**
     * May be null, in which case taps on the reply and delete items do nothing.
     */
    private TopicActionListener itemListener;
    /**
     * Null until setCurrentTopic is called; canDelete then allows only the reply's own author.
     */
    private NewTopic currentTopic;

    public TopicDetailAdapter(Activity activity) {
        super(activity);
    }

    public void setItemListener(TopicActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * The topic these replies belong to.
     */
    public void setCurrentTopic(NewTopic currentTopic) {
        // canDelete reads this at bind time, so a later change shows only after the list redraws.
        this.currentTopic = currentTopic;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NewTopic reply = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.topic_detail_item, parent, false);
        }
        ImageView headIV = ViewFinder.findViewCached(convertView, R.id.item_profile_image);
        TextView nameTV = ViewFinder.findViewCached(convertView, R.id.item_user_name);
        TextView occTV = ViewFinder.findViewCached(convertView, R.id.item_user_oc);
        TextView timeTV = ViewFinder.findViewCached(convertView, R.id.item_created_at);
        TopicContentTextView contentTV = ViewFinder.findViewCached(convertView, R.id.item_content_text);
        TopicContentTextView quoteTV = ViewFinder.findViewCached(convertView, R.id.item_son_content_text);
        TopicImageGridView imagesGV = ViewFinder.findViewCached(convertView, R.id.item_gridview_images);
        View replyView = ViewFinder.findViewCached(convertView, R.id.item_reply_icon);
        View deleteView = ViewFinder.findViewCached(convertView, R.id.delete_reply);

        ImageLoader2.displayThumbnail(mContext, reply.userHead, headIV);
        nameTV.setText(reply.nickname);
        occTV.setText(reply.user_occu);
        // The time string is shown as given, unlike TopicAdapter, which formats seconds into
        // relative time.
        timeTV.setText(reply.time);
        contentTV.setSpanText(reply.content);
        // a quoted reply shows as "@nickname:content"
        if (reply.quote != null) {
            quoteTV.setVisibility(View.VISIBLE);
            quoteTV.setSpanText("@" + reply.quote.nickname + ":" + reply.quote.content);
        } else {
            quoteTV.setVisibility(View.GONE);
        }
        if (reply.images != null && reply.images.size() > 0) {
            imagesGV.setVisibility(View.VISIBLE);
            // One column for a single image and three otherwise; unlike topic rows, four images
            // are not laid out 2x2.
            imagesGV.setNumColumns(reply.images.size() == 1 ? 1 : 3);
            imagesGV.setAdapter(new TopicImageAdapter(reply.images, reply.images_s, mContext));
        } else {
            imagesGV.setVisibility(View.GONE);
        }
        // Checked on every bind so that a recycled row never keeps another reply's delete item.
        deleteView.setVisibility(canDelete(reply) ? View.VISIBLE : View.GONE);

        headIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openUserInfo(mContext, new UserInfoExtra(reply.userId, reply.userHead, reply.nickname));
            }
        });
        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is this bind's index, captured as final and passed on with the reply.
                if (itemListener != null) itemListener.onReplyAction(position, reply);
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) itemListener.onTopicAction(reply);
            }
        });
        return convertView;
    }

    /**
     * Example: user "7" may delete a reply whose userId is "7", or any reply when the topic's
     * userId is "7". With no logged-in id, nothing is deletable.
     */
    private boolean canDelete(NewTopic reply) {
        String userId = LoginManager.getUserId();
        if (TextUtils.isEmpty(userId)) return false;
        return userId.equals(reply.userId) || (currentTopic != null && userId.equals(currentTopic.userId));
    }
}
