package com.solbedor.xgs.presentation.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.solbedor.xgs.R;
import com.solbedor.xgs.widget.AvatarImageView;

/**
 * 喜欢列表ViewHolder
 */
public class TopicLikeListAdapter$ViewHolder {
   @Bind({R.id.user_face})
   AvatarImageView userFace;
   @Bind({R.id.user_nickname})
   TextView userName;
   @Bind({R.id.user_gender})
   ImageView userGender;
   @Bind({R.id.user_occu})
   TextView userOccu;
}
