/*
 * Fills a ListView of hot chat groups with a logo, a name and a join button whose background shows
 * whether the user has joined or the group is full. The join button posts the group as an event
 * when the user is not a member and the group has room, or opens the group chat when the user has
 * already joined. Tapping the row opens the chat only for joined groups.
 */
package com.solbedor.xgs.presentation.module.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.db.entity.ChatGroup;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.domain.event.EventSender;
import com.solbedor.xgs.presentation.adapter.BaseListAdapter;
import com.solbedor.xgs.presentation.module.im.ui.ChatExtra;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.util.ViewFinder;

public class HotChatGroupAdapter extends BaseListAdapter<ChatGroup> {

    public HotChatGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            // Inflated without a parent; recycled views are reused as they are, since every shown
            // field is rebound below.
            view = mInflater.inflate(R.layout.hot_chat_group_item_layout, null);
        }

        final ChatGroup group = getItem(position);

        // Views are looked up again on every call instead of being cached in a holder.
        ImageView logoIV = ViewFinder.find(view, R.id.logoIV);
        TextView nameTV = ViewFinder.find(view, R.id.nameTV);
        View joinBtn = ViewFinder.find(view, R.id.joinBtn);

        nameTV.setText(group.getName());
        ImageLoader2.displayThumbnail(mContext, group.getAvatar(), logoIV);
        setBtnStatus(group, joinBtn);
        setOnJoinClick(group, joinBtn);
        setOnItemClick(group, view);

        return view;
    }

    private void setOnItemClick(final ChatGroup group, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (group.hasJoin()) {
                    // Row taps on groups the user hasn't joined do nothing; joining goes through
                    // the button.
                    ChatExtra chatExtra = new ChatExtra(2, group.getLoopMsgId(), group.getName(), group.getAvatar());
                    IntentNavigator.openChat(mContext, chatExtra, false);
                }
            }
        });
    }

    private void setOnJoinClick(final ChatGroup group, View joinBtn) {
        joinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A full group (now equals max) that the user hasn't joined falls through both
                // branches, so the tap does nothing.
                if (!group.hasJoin() && group.getMaxUserNum() != group.getNowUserNum()) {

                    EventSender.postChatGroup(group);

                } else if (group.hasJoin()) {
                    // Uses the same ChatExtra arguments as the row click, so both routes open the
                    // same chat.
                    ChatExtra chatExtra = new ChatExtra(2, group.getLoopMsgId(), group.getName(), group.getAvatar());
                    IntentNavigator.openChat(mContext, chatExtra, false);
                }
            }
        });
    }

    private void setBtnStatus(ChatGroup group, View joinBtn) {
        if (!group.hasJoin()) {
            // Fullness is an equality test; for example, max 200 and now 200 gets the greyed
            // background.
            if (group.getMaxUserNum() == group.getNowUserNum()) {
                joinBtn.setClickable(false);
                joinBtn.setBackgroundResource(R.drawable.city_btn_cannot);
            } else {
                joinBtn.setClickable(true);
                joinBtn.setBackgroundResource(R.drawable.chat_group_join_btn);
            }

        } else {
            joinBtn.setClickable(false);
            joinBtn.setBackgroundResource(R.drawable.city_btn_hasjoin);
        }
    }
}
