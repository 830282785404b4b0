/*
 * Renders GroupMemberUser entries as rows with an avatar, nickname, gender and age tag, marriage
 * tag, occupation tag and role badge, and wires up tap and optional long-press handling. getView
 * reuses a recycled row's tagged ViewHolder or inflates and binds a new one, then sets every view
 * from the user at that position. A tap opens the user's profile through IntentNavigator. Long
 * presses are delegated to a PositionFilter supplied through setLongClickListener, which must be
 * set before rows are bound for them to get the handler.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.group.GroupMemberUser;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.UserInfoExtra;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.widget.AvatarImageView;

public class GroupMemberUserListAdapter extends BaseListAdapter<GroupMemberUser> {


    /**
     * This stays null until setLongClickListener is called. While it is null, getView attaches no
     * long-press handler.
     */
    PositionFilter longClickListener;

    public GroupMemberUserListAdapter(Context context) {
        super(context);
    }

    /**
     * Only rows bound after this call are affected, since the handler is attached inside getView.
     */
    public void setLongClickListener(PositionFilter listener) {
        this.longClickListener = listener;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GroupMemberUser user = getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.group_member_user_list_item, null);
            convertView.setTag(holder);
            ButterKnife.bind(holder, convertView);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoader2.displayThumbnail(mContext, user.getUserFace(), holder.userFace);
        holder.userName.setText(user.getNickname());
        //性别背景
        if ("male".equals(user.getGender())) {
            holder.userGenderBg.setBackgroundResource(R.drawable.tag_nearby_user_gender_male_bg);
            holder.userGender.setImageResource(R.drawable.icon_man_white);

        } else {
            holder.userGenderBg.setBackgroundResource(R.drawable.tag_nearby_user_gender_female_bg);
            holder.userGender.setImageResource(R.drawable.icon_woman_white);
        }

        //年龄
        holder.userAge.setText(String.valueOf(user.getAge()));


        //婚姻状态
        String marriage = user.getMarriageName();
        // The codes "1", "2" and "3" map to single, in love and married. Any other non-empty code
        // shows single. An empty code clears both views.
        if (!StringUtil.isEmpty(marriage)) {
            switch (marriage) {
                case "1":
                    holder.userMarriageBg.setBackgroundResource(R.drawable.tag_nearby_user_single_bg);
                    holder.userMarriage.setText("单身");
                    break;
                case "2":
                    holder.userMarriageBg.setBackgroundResource(R.drawable.tag_nearby_user_loveing_bg);
                    holder.userMarriage.setText("热恋中");
                    break;
                case "3":
                    holder.userMarriageBg.setBackgroundResource(R.drawable.tag_nearby_user_marrige_bg);
                    holder.userMarriage.setText("已婚");
                    break;
                default:
                    holder.userMarriageBg.setBackgroundResource(R.drawable.tag_nearby_user_single_bg);
                    holder.userMarriage.setText("单身");
                    break;
            }

        } else {
            // Resource id 0 removes the background, so a recycled row does not keep the previous
            // member's marriage tag.
            holder.userMarriageBg.setBackgroundResource(0);
            holder.userMarriage.setText("");
        }
        //职业类型
        switch (user.getOccuParentid()) {
            case 1:
                holder.userOccuBg.setBackgroundResource(R.drawable.tag_nearby_user_occu_bg);
                break;
            case 19:
                holder.userOccuBg.setBackgroundResource(R.drawable.tag_nearby_doctor_bg);
                break;
            case 30:
                holder.userOccuBg.setBackgroundResource(R.drawable.tag_nearby_teach_bg);
                break;
            case 23:
                holder.userOccuBg.setBackgroundResource(R.drawable.tag_nearby_institution_bg);
                break;
        }
        holder.userOccu.setText(user.getOccuName());

        // 判断是否群主, 显示角色图标
        if (user.getGroupRole() == 10) {
            holder.userRoleImg.setImageResource(R.drawable.group_master_tag);
            holder.userRoleImg.setVisibility(View.VISIBLE);
        } else if (user.getGroupRole() == 5) {
            holder.userRoleImg.setImageResource(R.drawable.group_admin_tag);
            holder.userRoleImg.setVisibility(View.VISIBLE);
        } else {
            holder.userRoleImg.setVisibility(View.GONE);
        }

        bindItemListeners(convertView, user, position);
        return convertView;
    }

    private void bindItemListeners(View convertView, final GroupMemberUser user, final int position) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转用户详情
                IntentNavigator.openUserInfo(mContext, new UserInfoExtra(user.getUserId(), user.getUserFace(), user.getNickname()));
            }
        });
        // The position is captured per call, so the filter is asked about the row's current
        // position.
        if (longClickListener != null) {
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The filter's answer becomes the long-click result. True consumes the long
                    // press; false reports it as unhandled to the view.
                    return longClickListener.isSelectable(position);
                }
            });
        }
    }

    /**
     * Holds a row's views once per inflated row, so later binds skip the view lookups. It is
     * filled by the ButterKnife binder for the ids annotated below.
     */
    public static class ViewHolder {

        @Bind(R.id.user_face)
        AvatarImageView userFace;

        @Bind(R.id.user_nickname)
        TextView userName;

        //性别背景
        @Bind(R.id.user_gender_bg)
        LinearLayout userGenderBg;

        //婚姻背景
        @Bind(R.id.user_marriage_bg)
        LinearLayout userMarriageBg;

        //职业背景
        @Bind(R.id.user_occu_bg)
        LinearLayout userOccuBg;

        //男女
        @Bind(R.id.user_gender)
        ImageView userGender;

        //年龄
        @Bind(R.id.user_age)
        TextView userAge;

        //婚姻状态
        @Bind(R.id.user_marriage)
        TextView userMarriage;

        //职业名称
        @Bind(R.id.user_occu)
        TextView userOccu;

        //标记图片
        @Bind(R.id.user_role_img)
        ImageView userRoleImg;
    }
}
