/*
 * Renders each LikeInfo as a list row showing the user's avatar, name, gender icon and occupation,
 * and reuses rows through a ViewHolder stored in the tag. Optional fields hide their views when
 * empty, so a recycled row shows no stale value.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.LikeInfo;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.widget.AvatarImageView;
import com.solbedor.xgs.widget.AvatarInfo;

public class TopicLikeListAdapter extends BaseListAdapter<LikeInfo> {

    public TopicLikeListAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A holder is built on every call, but on reuse it is discarded and the tag's holder
        // replaces it.
        ViewHolder holder = new ViewHolder();
        LikeInfo item = getItem(position);
        if (view == null) {
            view = mInflater.inflate(R.layout.topic_like_list_item, null);
            // Setting the tag before binding works because the tag holds the same object that bind
            // then fills.
            view.setTag(holder);
            ButterKnife.bind(holder, view);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The avatar info always follows the current user; when the avatar URL is empty, the
        // image is cleared so a recycled row does not keep the previous user's picture.
        AvatarInfo avatarInfo = new AvatarInfo();
        avatarInfo.setUserId(item.getUser_id());
        avatarInfo.setNickname(item.getName());
        holder.userFace.setAvatarInfo(avatarInfo);
        if (!StringUtil.isEmpty(item.getUser_head())) {
            holder.userFace.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader2.displayThumbnail(this.mContext, item.getUser_head(), holder.userFace);
        } else {
            Glide.clear(holder.userFace);
            holder.userFace.setImageDrawable(null);
        }

        // The name is set unconditionally, so a null name shows as empty text.
        holder.userName.setText(item.getName());

        String gender = item.getUser_gender();
        // Only the exact strings "male" and "female" show an icon; any other value, including a
        // different letter case or null, hides it.
        if (!StringUtil.isEmpty(gender) && "male".equals(gender)) {
            holder.userGender.setImageResource(R.drawable.icon_person_male);
            holder.userGender.setVisibility(View.VISIBLE);
        } else if (!StringUtil.isEmpty(gender) && "female".equals(gender)) {
            holder.userGender.setImageResource(R.drawable.icon_person_female);
            holder.userGender.setVisibility(View.VISIBLE);
        } else {
            holder.userGender.setVisibility(View.GONE);
        }


        // An empty occupation hides the view but leaves the old text in it; the next non-empty
        // value overwrites that text before the view is shown.
        if (!StringUtil.isEmpty(item.getUser_occu())) {
            holder.userOccu.setText(item.getUser_occu());
            holder.userOccu.setVisibility(View.VISIBLE);
        } else {
            holder.userOccu.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 喜欢列表ViewHolder
     */
    public static class ViewHolder {
        @Bind({R.id.user_face})
        AvatarImageView userFace;
        @Bind({R.id.user_nickname})
        TextView userName;
        @Bind({R.id.user_gender})
        ImageView userGender;
        @Bind({R.id.user_occu})
        TextView userOccu;
    }
}
