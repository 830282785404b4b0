/*
 * Holds the views of one member tile on GroupInfoActivity, sizes the tile, binds a GroupMemberUser
 * to it and handles its two actions. The view ids are passed in, so one holder class can serve
 * different item layouts, and the delete icon is optional. bind stores the member, loads avatar
 * and name, attaches the delete listener and sets the icon's visibility from the current user's
 * role in activity.group. Tapping the tile opens that user's info page. Tapping delete asks for
 * confirmation, sends a request through GroupApi and, on ret 1, removes the member from
 * activity.members and asks the activity to redraw its avatars.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.util.NetUtils;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.group.GroupMemberUser;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.navigation.GroupApi;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.UserInfoExtra;
import com.solbedor.xgs.util.DensityUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.AvatarInfo;
import com.solbedor.xgs.widget.ConfirmDialog;

class GroupMemberHolder {
    final GroupInfoActivity activity;
    ImageView avatarView;
    TextView nameView;
    LinearLayout itemLayout;
    /**
     * Null until the first bind; the tile's click listener checks it, and deleteMember relies on
     * it being set.
     */
    GroupMemberUser member;
    /**
     * Stays null when the constructor gets 0 for delete_iv, which is why every use checks for
     * null.
     */
    ImageView deleteView;
    int itemWidth = 0;

    public GroupMemberHolder(GroupInfoActivity activity, int item_layout, int avatar_iv, int
            name_tv, int delete_iv, View itemView) {
        this.activity = activity;

        avatarView = (ImageView) itemView.findViewById(avatar_iv);
        nameView = (TextView) itemView.findViewById(name_tv);
        itemLayout = (LinearLayout) itemView.findViewById(item_layout);
        if (delete_iv != 0) {
            deleteView = (ImageView) itemView.findViewById(delete_iv);
        }

        //宽度设置(itemWidth的获得)
        itemWidth = (DensityUtil.getScreenWidth(activity.getApplicationContext()) - DensityUtil.dip2px
                (activity.getApplicationContext(), 10.0F) * 5);
        // Four tiles share the screen width after five 10dp gaps; if dip2px gives 30 px on a 1080
        // px screen, (1080 - 150) / 4 = 232, with integer division dropping the remainder.
        itemWidth = itemWidth / 4;

        // The casts require the item layout to sit inside a LinearLayout and the avatar inside a
        // FrameLayout; any other parent throws ClassCastException here.
        LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
        lps.width = itemWidth;


        itemLayout.setLayoutParams(lps);
        FrameLayout.LayoutParams lps0 = (FrameLayout.LayoutParams) avatarView.getLayoutParams();
        lps0.width = itemWidth;
        lps0.height = itemWidth;
        // Width and height both get itemWidth, so the avatar is square and fills the tile.
        avatarView.setLayoutParams(lps0);


        // Set once in the constructor, the listener reads the member field at click time, so it
        // follows later bind calls and does nothing before the first one.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (member != null) {
                    AvatarInfo info = new AvatarInfo();
                    info.setUserId(member.getUserId());
                    info.setNickname(member.getNickname());
                    info.setAvatarUrl(member.getUserFace());
                    // Navigation happens only when the member has a non-empty user id.
                    if (info != null && !StringUtil.isEmpty(info.getUserId())) {
                        IntentNavigator.openUserInfo(activity.activity,
                                new UserInfoExtra(info.getUserId(), info.getUserFace(), info.getNickname()));
                    }
                }
            }
        });
    }

    public void hide() {
        // bind does not restore visibility, so a hidden tile stays gone until the caller shows it
        // again.
        itemLayout.setVisibility(View.GONE);
    }

    public void bind(GroupMemberUser member) {
        this.member = member;
        loadAvatar(member.getUserFace());
        setName(member.getNickname());

        bindDeleteListener();
        refreshDeleteButton();
    }

    public void refreshDeleteButton() {
        // The delete icon shows only when the current user's role in the group is 10.
        if (activity.group.getMyRole() == 10) {
            //自己是管理员
            if (deleteView != null) {
                deleteView.setVisibility(View.VISIBLE);
            }
        } else {
            if (deleteView != null) {
                deleteView.setVisibility(View.GONE);
            }
        }
    }

    public void bindDeleteListener() {
        if (deleteView != null) {
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog();
                }
            });
        }
    }

    public void showDeleteDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(activity.activity);
        dialog.setTitle("提示");
        dialog.setMessage("是否删除当前管理员");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, so the loading indicator from
                // onStart is not stacked under it.
                dialog.dismiss();
                deleteMember();
            }
        });
        dialog.show();
    }

    /**
     * 删除当前管理员
     */
    public void deleteMember() {
        // Without a network the request is never sent and no loading indicator appears.
        if (!NetUtils.hasNetwork(activity.activity)) {
            ToastUtil.showToast(activity.activity, "网络未连接");
            return;
        }
        GroupApi.loadGroupWithName(activity.activity, activity.group.getGroupId(), member.getUserId(),
                new SimpleCallback() {
                    @Override
                    public void onSuccess(HttpEntity entity) {
                        if (entity.ret == 1) {
                            ToastUtil.showToast(activity.activity, "删除成功");
                            // The member is removed from the activity's list only after the server
                            // reports ret 1; refreshMemberAvatars then redraws from that list.
                            activity.members.remove(member);
                            activity.refreshMemberAvatars();
                        } else {
                            ToastUtil.showToast(activity.activity, "删除失败");
                        }
                    }

                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onStart() {
                        // onStart and onFinish pair the loading indicator around the request.
                        activity.showLoading(activity.activity, "操作中...");
                    }

                    @Override
                    public void onFinish() {
                        activity.dismissLoading();
                    }
                });
    }

    public void loadAvatar(String avatar) {
        ImageLoader2.displayImage(activity.activity, avatar, true, true, avatarView);
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}
