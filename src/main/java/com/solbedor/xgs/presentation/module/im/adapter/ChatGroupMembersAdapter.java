/*
 * Backs a RecyclerView list of chat group members in which each row is a swipe-menu layout showing
 * name, avatar, occupation and, for the owner, a role tag. The owner is taken as the first member
 * with role 1 and cached. getItemViewType compares that id with the logged-in user, and
 * onBindViewHolder turns the view type into whether the row may swipe open its remove button.
 * Tapping a row opens that member's profile, and the remove button posts the member as an event.
 */
package com.solbedor.xgs.presentation.module.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.ChatGroupMember;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.domain.event.EventSender;
import com.solbedor.xgs.presentation.adapter.BaseHolderAdapter;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.UserInfoExtra;
import com.tubb.smrv.SwipeMenuLayout;

public class ChatGroupMembersAdapter extends BaseHolderAdapter<ChatGroupMember, ChatGroupMembersAdapter.ChatMemberHolder> {

    public ChatGroupMembersAdapter(Context context) {
        super(context);
    }

    /**
     * View types only decide swiping; both types use the same layout.
     */
    private static final int VIEW_TYPE_DISABLE = 1;
    private static final int VIEW_TYPE_ENABLE = 0;
    /**
     * Filled lazily by getGroupOwenId and never reset in this class, so it keeps the first owner
     * found.
     */
    private String groupOwenId = null;

    private boolean isGroupOwen() {
        // False when no owner is found (null id) or when the logged-in user has a different id.
        if (getGroupOwenId() != null && getGroupOwenId().equals(LoginManager.getUserId())) {
            return true;
        }
        return false;
    }

    private String getGroupOwenId() {
        // If no member has role 1 the field stays null and the scan repeats on every call; an
        // empty list also yields null.
        if (groupOwenId == null) {
            for (ChatGroupMember member : mDatas) {
                if (member.getRole() == 1) {
                    groupOwenId = member.getUserId();
                    break;
                }
            }
        }

        return groupOwenId;
    }


    @Override
    public int getItemViewType(int position) {
        ChatGroupMember member = getItem(position);
        // Example: when logged in as the owner, the role-1 row gets DISABLE and every other row
        // gets ENABLE; a non-owner gets DISABLE on all rows, so only the owner can swipe to remove
        // others.
        if (isGroupOwen()) {
            return member.getRole() == 1 ? VIEW_TYPE_DISABLE : VIEW_TYPE_ENABLE;
        } else {
            return VIEW_TYPE_DISABLE;
        }
    }

    public boolean swipeEnableByViewType(int viewType) {
        if (viewType == VIEW_TYPE_ENABLE) {
            return true;
        } else if (viewType == VIEW_TYPE_DISABLE) {
            return false;
        }
        // Any view type other than the two constants is treated as swipeable.
        return true;
    }


    @Override
    public ChatMemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row inflates the same swipe layout, and swiping is toggled
        // later in onBindViewHolder.
        View view = LayoutInflater.from(mContext).inflate(R.layout.chat_group_membersswipe_list_menu,parent,false);
        return new ChatMemberHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChatMemberHolder holder, int position) {

        final ChatGroupMember member = getItem(position);

        holder.nameTV.setText(member.getNickname());
        ImageLoader2.displayThumbnail(mContext, member.getUserHead(), holder.headIV);
        holder.occTV.setText(member.getOccuName());
        if (member.getRole() == 1) {
            holder.roleTV.setVisibility(View.VISIBLE);
            holder.roleTV.setText("群主");
        } else {
            holder.roleTV.setVisibility(View.GONE);
        }

        // The inflated layout's root must be a SwipeMenuLayout or this cast throws.
        SwipeMenuLayout layout =  (SwipeMenuLayout) holder.itemView;
        layout.setSwipeEnable(swipeEnableByViewType(getItemViewType(position)));

        // Listeners are reassigned on each bind because a recycled holder would otherwise still
        // act on the member it showed before.
        setOnClick(layout,member);
        setOnDelete(holder.removeBtn, member);

    }

    private void setOnDelete(View btn, final ChatGroupMember member) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is removed from this adapter's data here; the posted member is left to
                // whoever receives the event.
                EventSender.postChatGroupMember(member);
            }
        });
    }

    private void setOnClick(View v,final ChatGroupMember member) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentNavigator.openUserInfo(
                        mContext,
                        new UserInfoExtra(member.getUserId(), member.getUserHead(), member.getNickname())
                );
            }
        });
    }

    class ChatMemberHolder extends RecyclerView.ViewHolder {

        public ChatMemberHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }

        @Bind(R.id.nameTV)
        public TextView nameTV;

        @Bind(R.id.headIV)
        public ImageView headIV;

        @Bind(R.id.occTV)
        public TextView occTV;

        @Bind(R.id.roleTV)
        public TextView roleTV;

        @Bind(R.id.removeBtn)
        public View removeBtn;
    }

}
