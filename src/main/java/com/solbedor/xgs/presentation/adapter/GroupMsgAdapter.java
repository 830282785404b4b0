/*
 * Shows pending join requests for groups as list rows and lets the user approve or refuse each one
 * from its row. getView reuses a row's ViewHolder through the view tag and fills avatar, nickname,
 * request text and relative time from the GroupMsg. It then rebinds both buttons to the current
 * message. A button tap calls GroupApi with the message's group and user ids, and a reply whose
 * ret is 1 shows a toast and removes the message from the adapter's data.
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
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.group.GroupMsg;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.navigation.GroupApi;
import com.solbedor.xgs.util.TimeUtil;
import com.solbedor.xgs.util.ToastUtil;

public class GroupMsgAdapter extends BaseListAdapter<GroupMsg> {

    public GroupMsgAdapter(Context context) {
        super(context);
    }

    /**
     * The row index doubles as the id, so an item's id changes when an earlier item is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GroupMsg msg = getItem(position);
        ViewHolder holder;
        // A new row gets a fresh holder, stored as the view tag and bound to the row's children. A
        // recycled row already carries its holder in the tag, so the lookups are skipped.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.group_msg_item, null);

            convertView.setTag(holder);
            ButterKnife.bind(holder, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With no head url the image loader is not called, and the avatar view keeps whatever it
        // showed before.
        if (msg.getUserHead() != null) {
            ImageLoader2.displayThumbnail(mContext, msg.getUserHead(), holder.avatarView);
        }

        holder.nickname.setText(msg.getNickname());
        holder.requestCon.setText(msg.getApplyText());
        // the message time is in seconds
        holder.time.setText(TimeUtil.getRelativeTime(msg.getTime() * 1000L));
        // Unaudited messages show itemLayout and audited ones hide it. Both branches set
        // visibility because a recycled row may still carry the other state.
        if (!msg.isHasAudit()) {
            holder.itemLayout.setVisibility(View.VISIBLE);
        } else {
            holder.itemLayout.setVisibility(View.GONE);
        }
        // Listeners are replaced on every call, so a recycled row's buttons act on the message it
        // now shows rather than the one it first held.
        bindAgreeClick(holder.agreeBtn, msg);
        bindRefuseClick(holder.refuseBtn, msg);
        return convertView;
    }

    /**
     * Calls approveJoinGroup for msg. Only ret equal to 1 counts as success; any other ret leaves
     * the list and screen unchanged, and a failed request shows the load-fail toast.
     */
    private void bindAgreeClick(View view, GroupMsg msg) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupApi.approveJoinGroup(msg.getGroupId(), msg.getUserId(), new SimpleCallback() {
                    @Override
                    public void onSuccess(HttpEntity obj) {
                        // For example, ret 1 shows the toast and drops msg through remove, while
                        // ret 0 does nothing at all.
                        if (obj.ret == 1) {
                            ToastUtil.showToast(mContext, "操作成功");
                            remove(msg);
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.showLoadFailToast(mContext);
                    }
                });

            }
        });
    }

    /**
     * Same flow as bindAgreeClick, but through refuseJoinGroup. The request leaves the list on ret
     * 1, just as an approval does.
     */
    private void bindRefuseClick(View view, GroupMsg msg) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupApi.refuseJoinGroup(msg.getGroupId(), msg.getUserId(), new SimpleCallback() {
                    @Override
                    public void onSuccess(HttpEntity obj) {
                        if (obj.ret == 1) {
                            ToastUtil.showToast(mContext, "操作成功");
                            remove(msg);
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.showLoadFailToast(mContext);
                    }
                });

            }
        });
    }

    /**
     * Holds the row's child views, found once per inflated row, so later getView calls on a
     * recycled row reuse them directly.
     */
    static class ViewHolder {

        @Bind(R.id.user_avatar)
        ImageView avatarView;

        @Bind(R.id.nickname)
        TextView nickname;

        @Bind(R.id.requestCon)
        TextView requestCon;

        @Bind(R.id.time)
        TextView time;

        @Bind(R.id.item_layout)
        LinearLayout itemLayout;

        @Bind(R.id.btnApprove)
        View agreeBtn;

        @Bind(R.id.btnRefuse)
        View refuseBtn;

    }
}
