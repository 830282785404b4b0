/*
 * Lists suggested friends with an avatar, a name, an occupation and city line, and a reason line,
 * and each row offers two actions. The add control opens FriendRequestActivity for the suggested
 * user, while a tap anywhere else on the row opens that user's profile through IntentNavigator.
 * Both listeners are attached on each bind so they capture the item now in the row.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.MayKnowFriend;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.UserInfoExtra;
import com.solbedor.xgs.presentation.ui.friend.FriendRequestActivity;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ViewFinder;

public class MayKnowFriendAdapter extends BaseListAdapter<MayKnowFriend> {

    public MayKnowFriendAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.find_friend_list_item, null);
        }
        final MayKnowFriend friend = getItem(position);
        ImageView avatarIv = ViewFinder.find(convertView, R.id.avatarIv);
        TextView nameTv = ViewFinder.find(convertView, R.id.nameTv);
        TextView occTV = ViewFinder.find(convertView, R.id.occTV);
        TextView reasonTV = ViewFinder.find(convertView, R.id.reasonTV);
        View addView = ViewFinder.find(convertView, R.id.addView);
        ImageLoader2.displayThumbnail(mContext, friend.getRcUserFace(), avatarIv);
        if (StringUtil.isEmpty(friend.getRcUserNickname())) {
            nameTv.setText(friend.getRcUserNickname());
        } else {
            nameTv.setText(friend.getRcUserNickname());
        }

        // The occupation is followed by four spaces before the city: "Teacher" and "Lyon" give
        // "Teacher    Lyon", only "Lyon" gives "Lyon", and neither leaves the empty string.
        String occAndCity = "";// 职业/城市
        if (!StringUtil.isEmpty(friend.getRcUserOccu())) {
            occAndCity = friend.getRcUserOccu() + "    ";
        }
        if (!StringUtil.isEmpty(friend.getRcUserCity())) {
            occAndCity += friend.getRcUserCity();
        }

        if (occAndCity != null) {
            occTV.setText(occAndCity);
            occTV.setVisibility(View.VISIBLE);
        } else {
            occTV.setVisibility(View.GONE);
        }
        // The reason line is hidden when empty so a recycled row does not keep an earlier reason.
        if (!StringUtil.isEmpty(friend.getRcReason())) {
            reasonTV.setText(friend.getRcReason());
            reasonTV.setVisibility(View.VISIBLE);
        } else {
            reasonTV.setVisibility(View.GONE);
        }
        setupAddClick(addView, friend);
        // This listener goes on the whole row; the add control has its own listener, which handles
        // taps on that control instead of this one.
        setupItemClick(convertView, friend);
        return convertView;
    }

    private void setupAddClick(View addView, final MayKnowFriend friend) {
        addView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent userinfo = new Intent(mContext, FriendRequestActivity.class);
                // The add screen receives the recommended user, as the row click below does.
                userinfo.putExtra("user_id", friend.getRcUserId());
                mContext.startActivity(userinfo);
            }
        });
    }

    private void setupItemClick(View convertView, final MayKnowFriend friend) {
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The profile is opened with the suggested user's id, face and nickname, the same
                // fields shown in the row.
                UserInfoExtra extra = new UserInfoExtra(friend.getRcUserId(),
                        friend.getRcUserFace(), friend.getRcUserNickname());
                IntentNavigator.openUserInfo(mContext, extra);
            }
        });
    }
}
