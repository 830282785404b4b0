/*
 * Lists group join requests, each row with a check image that follows the GroupMsg's checked flag,
 * and offers no per-row actions. getView reuses the holder kept in the row tag, fills avatar,
 * nickname, request text and relative time, and then picks the check image. Nothing here changes
 * the flag, so the checked state lives in the GroupMsg objects themselves.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.group.GroupMsg;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.util.TimeUtil;

public class GroupMutiMsgAdapter extends BaseListAdapter<GroupMsg> {

    public GroupMutiMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupMsg msg = getItem(position);
        ViewHolder holder;
        // A fresh row gets a holder that is stored as the tag before binding. A recycled row
        // returns that same holder from getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.group_muti_msg_item, null);

            convertView.setTag(holder);
            ButterKnife.bind(holder, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A missing head url skips the loader and leaves the previous avatar in place.
        if (msg.getUserHead() != null) {
            ImageLoader2.displayThumbnail(mContext, msg.getUserHead(), holder.avatarView);
        }
        holder.nickname.setText(msg.getNickname());
        holder.requestCon.setText(msg.getApplyText());
        // the message time is in seconds
        holder.time.setText(TimeUtil.getRelativeTime(msg.getTime() * 1000L));

        // Both branches set an image, so a recycled row never keeps the previous message's check
        // state. select_full marks a checked message and select_null an unchecked one.
        if (msg.isChecked()) {
            holder.checkbox.setImageResource(R.drawable.select_full);
        } else {
            holder.checkbox.setImageResource(R.drawable.select_null);
        }
        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.checkbox)
        ImageView checkbox;

        @Bind(R.id.user_avatar)
        ImageView avatarView;

        @Bind(R.id.nickname)
        TextView nickname;

        @Bind(R.id.requestCon)
        TextView requestCon;

        @Bind(R.id.time)
        TextView time;

    }
}
