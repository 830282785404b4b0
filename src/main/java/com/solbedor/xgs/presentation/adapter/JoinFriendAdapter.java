/*
 * Lists friends who can be invited into a group chat, grouped under letter headers, with a tick
 * only for those not yet in the group. getView fills the row and uses getIsJoinGroup to show
 * either the "already joined" label or a select icon. setupClick flips the choice on the
 * JoinFriend and redraws, and getSelectedUserIds then turns the chosen items into user ids. Unlike
 * the other checkable adapters, a tap here posts no bus event.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.JoinFriend;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以加入群聊的好友列表
 *
 */
public class JoinFriendAdapter extends BaseListAdapter<JoinFriend> implements
        SectionIndexer {
    public JoinFriendAdapter(Context context) {

        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final JoinFriend entity = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.invite_friend_join_group_item, null);
        }

        ImageView userFace = ViewFinder.find(convertView, R.id.user_face);
        TextView name = ViewFinder.find(convertView, R.id.name);
        TextView nickName = ViewFinder.find(convertView, R.id.nickname);
        TextView catalog = ViewFinder.find(convertView, R.id.catalog);
        View friendLayoutV = ViewFinder.find(convertView, R.id.friend_layout);
        TextView hasJoined = ViewFinder.find(convertView, R.id.hasJoined);
        ImageView btnJoin = ViewFinder.find(convertView, R.id.btnJoin);

        ImageLoader2.displayThumbnail(mContext, entity.getUser_head(), userFace);

        int section = getSectionForPosition(position);
        // The header shows on the first row of each upper-cased initial; with "m", "M", "n", rows
        // 0 and 2 show it.
        if (position == getPositionForSection(section)) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(entity.getSortLetter());
        } else {
            catalog.setVisibility(View.GONE);
        }

        // The shown name falls back to the nickname when it is empty; a shown name of "" with
        // nickname "Kai" puts "Kai" in the name line.
        if(StringUtil.isEmpty(entity.getShow_name())) {
            name.setText(entity.getNickname());
        } else {
            name.setText(entity.getShow_name());
        }

        if (entity.getShow_name() != null
                && !entity.getShow_name().equals(entity.getNickname())) {
            nickName.setText("昵称：" + entity.getNickname());
            nickName.setVisibility(View.VISIBLE);
        } else {
            nickName.setVisibility(View.GONE);
        }

        // Only 0 counts as not yet joined; any other value shows the joined label and hides the
        // select icon, so members cannot be ticked.
        if(entity.getIsJoinGroup() == 0) {
            hasJoined.setVisibility(View.GONE);
            //未选中
            if(!entity.isChoose()) {
                btnJoin.setImageResource(R.drawable.select_null);
            } else {
                btnJoin.setImageResource(R.drawable.select_full);
            }
            btnJoin.setVisibility(View.VISIBLE);
        } else {
            hasJoined.setVisibility(View.VISIBLE);
            btnJoin.setVisibility(View.GONE);
        }

        setupClick(friendLayoutV,entity);
        return convertView;
    }

    private void setupClick(View friendLayoutV, final JoinFriend entity) {
        friendLayoutV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The membership check is repeated here because the row stays tappable even when
                // the select icon is hidden, so taps on joined members change nothing.
                // notifyDataSetChanged redraws the icon from the new flag.
                if(entity.getIsJoinGroup() == 0) {
                    if(!entity.isChoose()) {
                        entity.setChoose(true);
                    } else {
                        entity.setChoose(false);
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 返回选中的人的id；
     */
    public List<String> getSelectedUserIds() {
        // Collects the user ids of chosen friends in list order, and returns an empty list when
        // none is chosen.
        List<JoinFriend> all = getDatas();
        List<String> selected = new ArrayList<>();
        for(JoinFriend joinFriend : all) {
            if(joinFriend.isChoose()) {
                selected.add(joinFriend.getUser_id());
            }
        }
        return selected;
    }

    @Override
    public int getSectionForPosition(int position) {
        // An empty sort letter throws, since charAt(0) needs a character.
        return getItem(position).getSortLetter().toUpperCase().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans from the start and returns the first index whose upper-cased initial matches, or
        // -1 if none does.
        for (int i = 0; i < getCount(); i++) {
            char sortStr = getItem(i).getSortLetter().toUpperCase().charAt(0);
            if (sortStr == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
