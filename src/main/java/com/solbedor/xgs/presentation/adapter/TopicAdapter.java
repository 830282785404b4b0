/*
 * Binds NewTopic records to topic_item rows and keeps them in step with bus events. getView fills
 * every child from the topic, resetting the optional parts when absent. It sets listeners for the
 * avatar, the row and the comment icon, and on the last row it triggers the XListView's load-more.
 * onEventMainThread finds the row in mDatas with the same tid, then swaps or removes it before
 * redrawing.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.NewTopic;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.TopicReplyDetailActivity;
import com.solbedor.xgs.presentation.ui.UserInfoExtra;
import com.solbedor.xgs.util.ColorUtil;
import com.solbedor.xgs.util.TimeUtil;
import com.solbedor.xgs.util.ViewFinder;
import com.solbedor.xgs.widget.TopicContentTextView;
import com.solbedor.xgs.widget.TopicImageGridView;
import com.solbedor.xgs.widget.xlistview.XListView;

/**
 * Topic list rows: author, time, title, content, images, location and counts; a row opens the
 * topic's detail. The constructor registers with the event bus so the detail screen's changes
 * (event 18: topic changed, 19: topic deleted) reach the rows; the owner calls release() when done.
 */
public class TopicAdapter extends BaseListAdapter<NewTopic> {

    /**
     * When on, showing the last row asks the hosting XListView for the next page.
     */
    private boolean loadMoreEnabled = true;

    public TopicAdapter(Context context) {
        super(context);
        // Registration happens before any rows exist; events arriving then find no match and
        // change nothing.
        EventBusHelper.register(this);
    }

    /**
     * Switched off when no more pages remain, so that showing the last row stops asking for them.
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /**
     * Stops the event delivery started in the constructor.
     */
    public void release() {
        EventBusHelper.unregister(this);
    }

    public void onEventMainThread(BusEvent event) {
        // Only codes 18 and 19 are handled; any other event returns at once.
        if (event.code != 18 && event.code != 19) return;
        NewTopic changed = (NewTopic) event.payload;
        // A null payload is ignored.
        if (changed == null) return;
        // Rows are matched by tid and only the first match is changed. The return right after it
        // also keeps the index valid after remove(i).
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).tid == changed.tid) {
                if (event.code == 18) {
                    mDatas.set(i, changed);
                } else {
                    mDatas.remove(i);
                }
                // A redraw happens only when a row matched; with no match the list and views stay
                // as they are.
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // final so that the listeners below capture this row's topic, not a later one bound to the
        // recycled view.
        final NewTopic topic = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.topic_item, parent, false);
        }
        ImageView headIV = ViewFinder.findViewCached(convertView, R.id.item_profile_image);
        TextView nameTV = ViewFinder.findViewCached(convertView, R.id.item_user_name);
        TextView occTV = ViewFinder.findViewCached(convertView, R.id.item_user_oc);
        TextView timeTV = ViewFinder.findViewCached(convertView, R.id.item_created_at);
        ImageView essenceIV = ViewFinder.findViewCached(convertView, R.id.item_essuse_icon);
        TextView titleTV = ViewFinder.findViewCached(convertView, R.id.item_title_text);
        TopicContentTextView contentTV = ViewFinder.findViewCached(convertView, R.id.item_content_text);
        TopicImageGridView imagesGV = ViewFinder.findViewCached(convertView, R.id.item_gridview_images);
        View locationView = ViewFinder.findViewCached(convertView, R.id.rl_location_con);
        TextView locationTV = ViewFinder.findViewCached(convertView, R.id.textview_location);
        View groupView = ViewFinder.findViewCached(convertView, R.id.top_from_group_relative);
        TextView groupTV = ViewFinder.findViewCached(convertView, R.id.top_from_group_text);
        ImageView likeIV = ViewFinder.findViewCached(convertView, R.id.item_act_like);
        TextView likeNumTV = ViewFinder.findViewCached(convertView, R.id.item_like_num);
        TextView commentNumTV = ViewFinder.findViewCached(convertView, R.id.item_comment_num);
        View commentView = ViewFinder.findViewCached(convertView, R.id.click_item_act_comment);

        ImageLoader2.displayThumbnail(mContext, topic.userHead, headIV);
        nameTV.setText(topic.nickname);
        occTV.setText(topic.user_occu);
        timeTV.setText(formatTime(topic));
        // Only is_essence 1 shows the badge; 0 or any other value hides it.
        essenceIV.setVisibility(topic.is_essence == 1 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(topic.title)) {
            titleTV.setVisibility(View.VISIBLE);
            titleTV.setText(topic.title);
        } else {
            titleTV.setVisibility(View.GONE);
        }
        contentTV.setSpanText(topic.content);
        if (topic.images != null && topic.images.size() > 0) {
            imagesGV.setVisibility(View.VISIBLE);
            // one image alone, four as a 2x2 square, otherwise rows of three
            imagesGV.setNumColumns(topic.images.size() == 1 ? 1 : topic.images.size() == 4 ? 2 : 3);
            // A fresh TopicImageAdapter is made per bind with both image lists, so the grid's
            // cells come from this topic and not from a recycled row's.
            imagesGV.setAdapter(new TopicImageAdapter(topic.images, topic.images_s, mContext));
        } else {
            imagesGV.setVisibility(View.GONE);
        }
        // The location needs both city and district, and they are joined without a separator:
        // "广州市" and "天河区" give "广州市天河区".
        if (!TextUtils.isEmpty(topic.cityname) && !TextUtils.isEmpty(topic.district)) {
            locationView.setVisibility(View.VISIBLE);
            locationTV.setText(topic.cityname + topic.district);
        } else {
            locationView.setVisibility(View.GONE);
            locationTV.setText("");
        }
        // A group tag needs both a positive groupId and a non-empty name.
        if (topic.groupId > 0 && !TextUtils.isEmpty(topic.groupName)) {
            groupView.setVisibility(View.VISIBLE);
            groupTV.setText(topic.groupName);
        } else {
            groupView.setVisibility(View.GONE);
        }
        // Negative counts show as 0, so -1 likes reads "0". The "" + makes the int text, so
        // setText does not treat it as a resource id.
        likeNumTV.setText("" + Math.max(topic.like_num, 0));
        commentNumTV.setText("" + Math.max(topic.reply_num, 0));
        // act_like is the action a tap would send: false means this user already likes the topic
        // (the same reading as the detail screen's header)
        if (!topic.act_like) {
            likeIV.setImageResource(R.drawable.like_selected);
            likeNumTV.setTextColor(ColorUtil.getColor(mContext, R.color.red_like));
        } else {
            likeIV.setImageResource(R.drawable.like_normal);
            likeNumTV.setTextColor(ColorUtil.getColor(mContext, R.color.gray));
        }

        // The avatar opens the author's profile rather than the topic detail.
        headIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openUserInfo(mContext, new UserInfoExtra(topic.userId, topic.userHead, topic.nickname));
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(topic, false);
            }
        });
        // The row opens the detail with show_keyboard false; the comment icon opens it with true.
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(topic, true);
            }
        });

        // Drawing the last row while enabled asks the XListView for the next page. The instanceof
        // check skips any other parent.
        if (loadMoreEnabled && position == getCount() - 1 && parent instanceof XListView) {
            ((XListView) parent).startLoadMore();
        }
        return convertView;
    }

    /**
     * "发表" with the post time, or "回复" with the last reply time when there was a later reply;
     * both are in seconds.
     */
    private String formatTime(NewTopic topic) {
        // Seconds are multiplied by 1000 to get milliseconds. Example: with realtime "1000" and
        // last_reply_time "1000", the times are equal, so the row shows the post time with "发表". A
        // last_reply_time of "2000" instead shows 2000000 ms as relative time with "回复".
        try {
            if (!TextUtils.isEmpty(topic.last_reply_time) && !topic.last_reply_time.equals(topic.realtime)) {
                return TimeUtil.getRelativeTime(Long.valueOf(topic.last_reply_time) * 1000) + " 回复";
            }
            return TimeUtil.getRelativeTime(Long.valueOf(topic.realtime) * 1000) + " 发表";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private void openDetail(NewTopic topic, boolean showKeyboard) {
        Intent intent = new Intent(mContext, TopicReplyDetailActivity.class);
        // The whole topic travels as the "topic_info" extra, so NewTopic has to be a type an
        // Intent can carry.
        intent.putExtra("topic_info", topic);
        intent.putExtra("show_keyboard", showKeyboard);
        mContext.startActivity(intent);
    }
}
