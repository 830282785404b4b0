package com.solbedor.xgs.presentation.ui.group;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.group.Group;
import com.solbedor.xgs.domain.manager.ImageLoader2;

/**
 * Header view showing the group's image, name, description and counts above the topic list.
 */
class GroupTopicFragment$GroupHead {
    @Bind(R.id.group_dis)
    TextView groupDescText;
    @Bind(R.id.group_img)
    public ImageView groupIv;
    @Bind(R.id.group_name)
    TextView groupNameText;
    @Bind(R.id.memberNumTv)
    TextView memberNumTv;
    public View rootView;
    final GroupTopicFragment fragment;
    @Bind(R.id.topicNumTv)
    TextView topicNumTv;

    public GroupTopicFragment$GroupHead(GroupTopicFragment fragment) {
        this.fragment = fragment;
        // Inflated with a null parent because the list adds it as a header view later.
        this.rootView = LayoutInflater.from(fragment.context).inflate(R.layout.group_head_view, null);
        ButterKnife.bind(this, this.rootView);
        // A tap anywhere on the header opens the group info screen.
        this.rootView.setOnClickListener(new GroupTopicFragment$GroupHead$1(this, fragment));
    }

    /**
     * Group must be non-null; counts are shown as plain numbers, for example 12 topics appears as
     * "12".
     */
    public void bindGroup(Group group) {
        ImageLoader2.displayThumbnail(this.fragment.context, group.getGroupHead(), this.groupIv);
        this.topicNumTv.setText(String.valueOf(group.getGroupTopicNum()));
        this.memberNumTv.setText(String.valueOf(group.getGroupMembersNum()));
        this.groupNameText.setText(group.getGroupName());
        this.groupDescText.setText(group.getGroupDesc());
    }
}
