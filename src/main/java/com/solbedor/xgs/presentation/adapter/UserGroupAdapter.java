/*
 * Lists groups as rows with avatar, name, description, a role badge and a private-group icon, and
 * opens the group's detail screen on tap. showMyRole chooses whether the badge reflects the
 * viewer's own role or the listed user's role. Private groups open only for members; anyone else
 * gets a toast.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.group.MyGroup;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.ui.group.GroupDetailFragmentActivity;
import com.solbedor.xgs.util.ToastUtil;

import java.util.List;

public class UserGroupAdapter extends BaseListAdapter<MyGroup> {
    Context context;
    private boolean showMyRole;

    public UserGroupAdapter(Context context, List<MyGroup> mygroupList, boolean showMyRole) {
        super(context, mygroupList);
        this.context = context;
        this.showMyRole = showMyRole;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final MyGroup myGroup = mDatas.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.user_group_item, null);
            view.setTag(viewHolder);
            ButterKnife.bind(viewHolder, view);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (myGroup.getGroupHead() != null) {
            ImageLoader2.displayThumbnail(mContext, myGroup.getGroupHead(), viewHolder.avatarView);
        }
        viewHolder.groupName.setText(myGroup.getGroupName());
        viewHolder.groupDesc.setText(myGroup.getGroupDesc());

        if (myGroup.getHisRole() == 10) {
            viewHolder.groupMasterLogo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.groupMasterLogo.setVisibility(View.GONE);
        }

        // Role 5 shows R.drawable.guanli and 10 shows R.drawable.quanzhu; other values above 4
        // show the badge with the image it already holds, and 4 or below hide it.
        int role = showMyRole ? myGroup.getMyRole() : myGroup.getHisRole();
        if (role > 4) {
            if (role == 5) {
                viewHolder.groupMasterLogo.setImageResource(R.drawable.guanli);
            } else if (role == 10) {
                viewHolder.groupMasterLogo.setImageResource(R.drawable.quanzhu);
            }
            viewHolder.groupMasterLogo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.groupMasterLogo.setVisibility(View.GONE);
        }

        // Join type 5 marks a private group, and the same value gates opening in
        // OpenGroupListener.
        if (myGroup.getJoinType() == 5) {
            viewHolder.imgSecret.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgSecret.setVisibility(View.GONE);
        }

        // A fresh listener is attached on every bind, so the click always refers to the group now
        // in this row.
        bindClickListener(view, myGroup);

        return view;
    }

    private void bindClickListener(View view, final MyGroup group) {
        view.setOnClickListener(new OpenGroupListener(this, group));
    }

    static class OpenGroupListener implements View.OnClickListener {
        final UserGroupAdapter adapter;
        final MyGroup group;

        OpenGroupListener(UserGroupAdapter adapter, MyGroup group) {
            this.adapter = adapter;
            this.group = group;
        }

        @Override
        public void onClick(View v) {
            // A myRole of -1 is the only value that blocks access here, so a private group opens
            // for any other role, and public groups always open.
            if(this.group.getJoinType() == 5 && this.group.getMyRole() == -1) {
                ToastUtil.showToast(this.adapter.context, "非圈内成员不能查看隐私圈");
            } else {
                // The MyGroup travels in the "group" extra for the detail activity to read.
                Intent intent = new Intent(this.adapter.context, GroupDetailFragmentActivity.class);
                intent.putExtra("group", this.group);
                this.adapter.context.startActivity(intent);
            }

        }
    }

    /**
     * Holder kept in each row's tag; its fields are filled by the ViewBinder and read on every
     * later bind.
     */
    static class ViewHolder {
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
}
