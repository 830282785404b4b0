/*
 * Lists incoming friend invitations with an avatar, name, request text and an accept control whose
 * state follows the entity's status field. getView fills the row and switches between the accept
 * button and the other label. setupAcceptClick posts the entity on the event bus for a subscriber
 * to act on. Status 1 is the only value that hides the accept button and makes the tap do nothing.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.db.entity.FriendInviteEntity;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ViewFinder;
import com.solbedor.xgs.widget.AvatarImageView;
import com.solbedor.xgs.widget.AvatarInfo;

public class FriendInviteAdapter extends BaseListAdapter<FriendInviteEntity> {
    public FriendInviteAdapter(Context context) {
        super(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FriendInviteEntity entity = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.friend_agree_item, null);
        }

        AvatarImageView avatar = ViewFinder.find(convertView, R.id.face);
        TextView nameTv = ViewFinder.find(convertView, R.id.name);
        TextView conTv = ViewFinder.find(convertView, R.id.con_request);
        TextView btnAcceptTv = ViewFinder.find(convertView, R.id.accept);
        TextView btnFinish = ViewFinder.find(convertView, R.id.accept_txt);
        View btnAcceptLayout = ViewFinder.find(convertView, R.id.btn_accept_layout);

        // The AvatarInfo carries the id, nickname and picture URL to the avatar view before the
        // image is loaded into that same view.
        AvatarInfo avatarInfo = new AvatarInfo();
        avatarInfo.setUserId(entity.getUser_id());
        avatarInfo.setNickname(entity.getNickname());
        avatarInfo.setAvatarUrl(entity.getUser_head());
        avatar.setAvatarInfo(avatarInfo);
        ImageLoader2.displayThumbnail(mContext, entity.getUser_head(), avatar);

        nameTv.setText(entity.getNickname());
        // Empty request text is written as an explicit empty string so a recycled row does not
        // show an earlier invitation's text.
        if(StringUtil.isEmpty(entity.getCon())) {
            conTv.setText("");
        } else {
            conTv.setText(entity.getCon());
        }

        // Both views are set in each branch because a recycled row may carry the opposite state.
        if(entity.status == 1) {
            btnAcceptTv.setVisibility(View.GONE);
            btnFinish.setVisibility(View.VISIBLE);
        } else {
            btnAcceptTv.setVisibility(View.VISIBLE);
            btnFinish.setVisibility(View.GONE);
        }

        setupAcceptClick(btnAcceptLayout, entity);

        return convertView;
    }

    private void setupAcceptClick(View view, final FriendInviteEntity entity) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Status is read at tap time, not bind time, so any change made to the entity
                // after binding is honoured; event 34 carries the entity itself as its payload.
                if(entity.status != 1) {
                    BusEvent be = new BusEvent(34);
                    be.payload = entity;
                    EventBusHelper.post(be);
                }
            }
        });
    }
}
