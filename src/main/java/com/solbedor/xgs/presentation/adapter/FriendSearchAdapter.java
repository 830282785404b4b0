/*
 * Shows search results as rows with an avatar and a nickname, with no click handling.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.FriendSearch;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.util.ViewFinder;

import java.util.List;

public class FriendSearchAdapter extends BaseListAdapter<FriendSearch> {

    /**
     * Holds the same list that is handed to the superclass constructor; getView reads rows from
     * this reference.
     */
    private List<FriendSearch> friends;

    public FriendSearchAdapter(Context context, List<FriendSearch> data) {
        super(context, data);
        this.friends = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is fetched before the row is inflated; a position outside the list throws
        // IndexOutOfBoundsException.
        FriendSearch friend = friends.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.friend_search_item, null);
        }
        ImageView userFace = ViewFinder.find(convertView, R.id.user_face);
        TextView name = ViewFinder.find(convertView, R.id.name);
        ImageLoader2.displayThumbnail(mContext, friend.getUserFace(), userFace);
        name.setText(friend.getNickname());
        return convertView;
    }
}
