/*
 * Shows a selectable list of MayKnowFriend entries grouped under letter headers, and keeps the
 * choice state on the items themselves. getView draws the avatar, header, name, reason and
 * checkbox, and a row tap flips the item's flag, posts bus event 43 and redraws.
 * getSelectedFriends and selectAll read and write the same flags across the whole data list, so a
 * selection survives scrolling and row reuse. Headers come from the SectionIndexer methods, which
 * treat the first character of each sort letter as the section.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.MayKnowFriend;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class AtFriendAdapter extends BaseListAdapter<MayKnowFriend> implements SectionIndexer {
    public AtFriendAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.at_friend_list_item, null);
        }
        final MayKnowFriend friend = getItem(position);
        ImageView checkbox = ViewFinder.find(convertView, R.id.checkbox);
        ImageView avatarIv = ViewFinder.find(convertView, R.id.avatarIv);
        TextView nameTv = ViewFinder.find(convertView, R.id.nameTv);
        TextView nickName = ViewFinder.find(convertView, R.id.nickname);
        TextView catalog = ViewFinder.find(convertView, R.id.catalog);
        View itemLL = ViewFinder.find(convertView, R.id.itemLL);

        ImageLoader2.displayThumbnail(mContext, friend.getRcUserFace(), avatarIv);

        // A header is shown only on the first row whose sort letter starts with this row's
        // character. With sort letters A, A, B, row 1 has section 65 and the first match is row 0,
        // so its header is hidden, while row 2 matches itself and shows B. Items must be grouped
        // by letter for each letter to get exactly one header.
        int section = getSectionForPosition(position);

        if (position == getPositionForSection(section)) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(friend.getSortLetter());
        } else {
            catalog.setVisibility(View.GONE);
        }
        if (StringUtil.isEmpty(friend.getRcUserNickname())) {
            nameTv.setText(friend.getRcUserNickname());
        } else {
            nameTv.setText(friend.getRcUserNickname());
        }

        // Both branches set visibility so a recycled row does not keep the reason line of an
        // earlier item.
        if (!StringUtil.isEmpty(friend.getRcReason())) {
            nickName.setText(friend.getRcReason());
            nickName.setVisibility(View.VISIBLE);
        } else {
            nickName.setVisibility(View.GONE);
        }

        checkbox.setSelected(friend.isChoose());
        setupClick(itemLL, checkbox, friend);
        return convertView;
    }

    private void setupClick(View itemLL, final ImageView checkbox, final MayKnowFriend friend) {
        itemLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The item, not the view, holds the choice, so the flag is written back before the
                // checkbox is redrawn; notifyDataSetChanged then rebinds all visible rows from the
                // flags.
                friend.setChoose(!friend.isChoose);
                checkbox.setSelected(friend.isChoose());
                BusEvent mBusEvent = new BusEvent(43);
                EventBusHelper.post(mBusEvent);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Collects the chosen items in list order, and returns an empty list when nothing is chosen or
     * the data is empty.
     */
    public List<MayKnowFriend> getSelectedFriends() {
        List<MayKnowFriend> selected = new ArrayList<>();
        List<MayKnowFriend> all = getDatas();
        for (MayKnowFriend friend : all) {
            if (friend.isChoose) {
                selected.add(friend);
            }
        }
        return selected;
    }

    public void selectAll(boolean isChoose) {
        List<MayKnowFriend> all = getDatas();
        for (MayKnowFriend friend : all) {
            friend.setChoose(isChoose);
        }
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The char is widened to its int code; an empty sort letter throws
        // StringIndexOutOfBoundsException.
        return getItem(position).getSortLetter().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans all items linearly, so each row bind costs time proportional to the list size;
        // returns -1 when no item starts with that character.
        for (int i = 0; i < getCount(); i++) {
            char sortStr = getItem(i).getSortLetter().toUpperCase().charAt(0);
            if (sortStr == section) {
                return i;
            }
        }
        return -1;
    }
}
