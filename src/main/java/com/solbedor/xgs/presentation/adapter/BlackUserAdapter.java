/*
 * Lists blocked users. Each row shows an avatar, a nickname and a remove button, and everything is
 * rebound on each getView call. Pressing remove does not change this adapter's data. It posts a
 * BusEvent with code 33 that carries the row's entity through EventBusHelper, and whatever handles
 * that event decides what happens to the list.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.db.entity.BlackUserEntity;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.util.ViewFinder;
import com.solbedor.xgs.widget.AvatarImageView;
import com.solbedor.xgs.widget.AvatarInfo;

public class BlackUserAdapter extends BaseListAdapter<BlackUserEntity> {

    public BlackUserAdapter(Context context){
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final BlackUserEntity entity = getItem(position);

        if (convertView == null){
            convertView = mInflater.inflate(R.layout.black_user_list_item, null);

        }

        AvatarImageView faceIv = ViewFinder.get(convertView,R.id.user_face);
        TextView nicknameTV = ViewFinder.get(convertView, R.id.user_nickname);
        TextView removeBtn = ViewFinder.get(convertView, R.id.remove_btn);

        // A fresh AvatarInfo is built on every bind from the entity's id, nickname and head URL,
        // so a recycled row never keeps the previous user's details.
        AvatarInfo avatarInfo = new AvatarInfo();
        avatarInfo.setUserId(entity.getUser_id());
        avatarInfo.setNickname(entity.getNickname());
        avatarInfo.setAvatarUrl(entity.getUser_head());
        faceIv.setAvatarInfo(avatarInfo);

        ImageLoader2.displayThumbnail(mContext,entity.getUser_head(),faceIv);
        nicknameTV.setText(entity.getNickname());

        bindRemoveButton(removeBtn, entity);
        return convertView;

    }

    /**
     * The listener is set again on each bind and captures this row's entity, so a reused view
     * posts the user it currently displays rather than an earlier one.
     */
    private void bindRemoveButton(final View btn, final BlackUserEntity entity){
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 移出黑名单事件
                BusEvent event = new BusEvent(33);
                event.payload = entity;
                EventBusHelper.post(event);
            }
        });
    }
}
