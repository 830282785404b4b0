/*
 * Shows group search results and opens a group's detail screen when its row is tapped. getView
 * reuses the holder from the row tag, fills name, description and thumbnail, and shows imgSecret
 * only for join type 5. It then attaches a click listener to the whole row. That listener shows a
 * toast instead of starting GroupDetailFragmentActivity when a group has join type 5 and the
 * user's role is -1.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.group.Group;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.ui.group.GroupDetailFragmentActivity;
import com.solbedor.xgs.util.ToastUtil;

public class GroupSearchAdapter extends BaseListAdapter<Group> {

    public GroupSearchAdapter(Context context) {
        super(context);
    }

    /**
     * The id is just the row index, so it shifts when earlier items leave the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Group group = getItem(position);
        ViewHolder holder;
        // A new row is bound first and then tagged with its holder. A recycled row takes the
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.group_search_item, null);
            ButterKnife.bind(holder, convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.groupName.setText(group.getGroupName());
        holder.groupDesc.setText(group.getGroupDesc());
        ImageLoader2.displayThumbnail(mContext, group.getGroupHead(), holder.groupImg);

        // join type 5 marks a private group
        if (group.getJoinType() == 5) {
            holder.imgSecret.setVisibility(View.VISIBLE);
        } else {
            holder.imgSecret.setVisibility(View.GONE);
        }
        // The listener is set again on every call, so a recycled row opens the group it now
        // displays.
        bindItemClick(convertView, group);
        return convertView;
    }

    /**
     * Example: join type 5 with role -1 shows the toast. Join type 5 with any other role, or any
     * other join type, starts the detail activity with the Group passed as the "group" extra.
     */
    private void bindItemClick(View view, final Group group) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (group.getJoinType() == 5 && group.getMyRole() == -1) {
                    ToastUtil.showToast(mContext, "非圈内成员不能查看隐私圈");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, GroupDetailFragmentActivity.class);
                    intent.putExtra("group", group);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    static class ViewHolder {

        @Bind(R.id.groupImg)
        ImageView groupImg;

        @Bind(R.id.groupName)
        TextView groupName;

        @Bind(R.id.groupDesc)
        TextView groupDesc;

        @Bind(R.id.imgSecret)
        ImageView imgSecret;
    }
}
