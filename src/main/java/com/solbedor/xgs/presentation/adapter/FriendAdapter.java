/*
 * Lists Friend entities under letter headers and opens a user profile when a row is tapped.
 * getView fills the avatar, header, display name and an optional nickname line. setupItemClick
 * builds a UserInfoExtra from the row's friend and hands it to IntentNavigator. The two
 * SectionIndexer methods compare upper-cased first characters, so a header appears only above the
 * first friend of each letter.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.db.entity.Friend;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.UserInfoExtra;
import com.solbedor.xgs.util.ViewFinder;

public class FriendAdapter extends BaseListAdapter<Friend> implements
        SectionIndexer {
    public FriendAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Friend friend = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.friend_item, null);
        }

        ImageView userFace = ViewFinder.find(convertView, R.id.user_face);
        TextView name = ViewFinder.find(convertView, R.id.name);
        TextView nickName = ViewFinder.find(convertView, R.id.nickname);
        TextView catalog = ViewFinder.find(convertView, R.id.catalog);
        View friendLayoutV = ViewFinder.find(convertView, R.id.friend_layout);
        ImageLoader2.displayThumbnail(mContext, friend.getUser_head(), userFace);

        int section = getSectionForPosition(position);
        // With sort letters "a", "A", "b", rows 0 and 1 both map to section 65 and only row 0
        // shows its header; row 2 maps to 66 and shows "b".
        if (position == getPositionForSection(section)) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(friend.getSortLetter());
        } else {
            catalog.setVisibility(View.GONE);
        }
        name.setText(friend.getShow_name());
        // The nickname line appears only when the shown name exists and differs from the nickname:
        // shown "Lee" with nickname "lee88" gives "昵称：lee88", while a null or equal shown name
        // hides it.
        if (friend.getShow_name() != null
                && !friend.getShow_name().equals(friend.getNickname())) {
            nickName.setText("昵称：" + friend.getNickname());
            nickName.setVisibility(View.VISIBLE);
        } else {
            nickName.setVisibility(View.GONE);
        }
        setupItemClick(friendLayoutV, friend);
        return convertView;
    }

    private void setupItemClick(View v, final Friend friend) {
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserInfoExtra extra = new UserInfoExtra(friend.getUser_id(),
                        friend.getUser_head(), friend.getNickname());
                IntentNavigator.openUserInfo(mContext, extra);
            }
        });
    }

    @Override
    public int getSectionForPosition(int position) {
        // An empty sort letter throws here, since charAt(0) needs at least one character.
        return getItem(position).getSortLetter().toUpperCase().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns the first matching index from the start of the list, or -1 if no item matches.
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
