package com.solbedor.xgs.presentation.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.solbedor.xgs.R;

/**
 * Cached row views, stored as the row's tag.
 */
class UserGroupAdapter$ViewHolder {
    @Bind({R.id.group_avatar})
    ImageView avatarView;
    @Bind({R.id.group_name})
    TextView groupName;
    @Bind({R.id.group_desc})
    TextView groupDesc;
    @Bind({R.id.group_master_logo})
    ImageView groupMasterLogo;
    @Bind({R.id.imgSecret})
    ImageView imgSecret;
}
