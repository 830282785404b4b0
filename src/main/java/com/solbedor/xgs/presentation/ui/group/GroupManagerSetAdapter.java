/*
 * Renders group members as rows with an avatar, a nickname and a checkbox image, so the user can
 * pick members as managers. Each row reads its state from the owning GroupManagerSetActivity
 * through isInInitialMembers and isSelected. Clicks write back through updateSelection, so the
 * activity holds the selection and the adapter only reflects it. Members with group role 10 get an
 * invisible checkbox and a click refuses them with a toast. Initial members show a fixed
 * checked-disabled drawable and ignore clicks.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.group.GroupMemberUser;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.adapter.BaseListAdapter;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.util.ViewFinder;

public class GroupManagerSetAdapter extends BaseListAdapter<GroupMemberUser> {

    final GroupManagerSetActivity activity;
    public GroupManagerSetAdapter(GroupManagerSetActivity activity, Context c) {
        super(c);
        this.activity = activity;
    }
    /**
     * The row position serves as the item id.
     */
    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_manager_set_item,
                    null);
        }
        final ImageView checkbox = ViewFinder.find(convertView, R.id.checkbox);
        ImageView avatarIv = ViewFinder.find(convertView, R.id.avatarIv);
        TextView nameTv = ViewFinder.find(convertView, R.id.nameTv);
        final GroupMemberUser member = getItem(position);

        // INVISIBLE rather than GONE keeps the checkbox's space, so names stay aligned with other
        // rows.
        if (member.getGroupRole() == 10) {
            checkbox.setVisibility(View.INVISIBLE);
        } else {
            checkbox.setVisibility(View.VISIBLE);
        }
        if (activity.isInInitialMembers(member)) {
            checkbox.setBackgroundResource(R.drawable.skyblue_platform_checked_disabled);
        } else {
            checkbox.setBackgroundResource(R.drawable.checkbox_selector);
            // Both states are set explicitly because a recycled convertView still carries the
            // selected flag of the row it showed before.
            if (activity.isSelected(member)) {
                checkbox.setSelected(true);
            } else {
                checkbox.setSelected(false);
            }
        }

        // 默认设置成员头像
        ImageLoader2.displayThumbnail(mContext, member.getUserFace(), avatarIv);
        nameTv.setText(member.getNickname());


        // A new listener is set on every getView so the captured member and checkbox belong to the
        // current position, not to the row the view was recycled from.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activity.isInInitialMembers(member)) {
                    // 预置成员
                } else {
                    if (member.getGroupRole() == 10) {
                        ToastUtil.showToast(mContext, "不能添加自己为管理员");
                        return;
                    }
                    if (activity.isSelected(member)) {
                        checkbox.setSelected(false);
                        // A selected member is turned off and passes true; an unselected member is
                        // turned on further down and passes false.
                        activity.updateSelection(member, true);
                    } else {
                        //这一步是提示最多选中多少个
                        if (activity.members.size()-1 == 3) { // 包括圈主
                            ToastUtil.showToast(mContext, "最多选择三个");
                            return;
                        }
                        checkbox.setSelected(true);
                        activity.updateSelection(member, false);
                    }
                }
            }
        });
        return convertView;
    }
}
