/*
 * Shows one group's profile screen and its actions. onCreate takes the Group from the "group"
 * intent extra, fills the views at once through refreshGroupInfo, then reloadGroup asks the server
 * for fresh data. The reply arrives as a NotifyInfo with count 41 whose JSON is parsed and passed
 * to EventSender; a BusEvent with code 35 carrying a Group of the same id replaces group and
 * members and redraws details and admin avatars. Exit, invite, member-list and join-permission
 * taps each start another screen or a GroupApi request.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.hyphenate.util.NetUtils;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.group.Group;
import com.solbedor.xgs.data.bean.group.GroupMemberUser;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.EventTracker;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.EventSender;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.fragment.MainFragmentActivity;
import com.solbedor.xgs.presentation.navigation.GroupApi;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.DensityUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ActionSheet;
import com.solbedor.xgs.widget.ActionSheetFactory;
import com.solbedor.xgs.widget.ActionSheetListener;
import com.solbedor.xgs.widget.ConfirmDialog;

import java.io.Serializable;
import java.util.List;

public class GroupInfoActivity extends BaseActivity implements
        ActionSheetListener {
    @Bind(R.id.btn_exit_group)
    Button btnExitGroup;
    @Bind(R.id.failView2)
    View failView2;
    @Bind(R.id.group_dis)
    TextView groupDescText;
    @Bind(R.id.group_img)
    public ImageView groupIv;
    @Bind(R.id.group_name)
    TextView groupNameText;
    @Bind(R.id.join_permission_layout)
    FrameLayout joinPermissionLayout;
    @Bind(R.id.join_permission_text)
    TextView joinPermissionText;
    @Bind(R.id.ll1)
    LinearLayout ll;
    @Bind(R.id.loadingView2)
    View loadingView2;
    @Bind(R.id.memberNumTv)
    TextView memberNumTv;
    @Bind(R.id.memberNumTv1)
    TextView memberNumTv1;
    /**
     * Set from the intent in onCreate and replaced by server results; most methods dereference it
     * without a null check, so the extra must be present.
     */
    public Group group;
    /**
     * Admin users drawn as avatars, taken from group.admin on a code-35 BusEvent or from the list
     * GroupManagerSetActivity returns; at most four are drawn.
     */
    public List<GroupMemberUser> members;
    @Bind(R.id.qzTypeTv)
    TextView qzTypeTv;
    @Bind(R.id.topicNumTv)
    TextView topicNumTv;
    /**
     * Not bound by the binder; each refreshMemberAvatars assigns it through setupAddMemberButton
     * before showAddMemberButton reads it.
     */
    LinearLayout addMemberLayout;
    private ActionSheet actionSheet;
    /**
     * Index order is fixed: it matches the joinType mapping in refreshGroupInfo and
     * onItemClick, and the sheet position indexes this array on success.
     */
    String[] joinPermissionOptions = new String[] {"允许任何人加入", "需要身份验证", "不允许任何人加入" };

    @Override
    public void initView() {
        setBackButton();
        setHeaderTitle("圈子资料");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_info;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Order matters: group must come from the intent before refreshGroupInfo and reloadGroup read
     * it, and the intent's copy is shown before any network reply.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        group = (Group) getIntent().getSerializableExtra("group");
        actionSheet = ActionSheetFactory
                .create(getBaseContext(), getSupportFragmentManager());
        setTheme(R.style.ActionSheetStyleiOS7_mini);
        adjustAvatarLayout();
        refreshGroupInfo();
        reloadGroup();
    }

    /**
     * Offline, it toasts and shows the fail view, whose tap calls this again as a retry. Online,
     * it only sends the request; the reply is handled later in onEventMainThread(NotifyInfo).
     */
    public void reloadGroup() {
        if (!NetUtils.hasNetwork(this)) {
            ToastUtil.showToast(this, "网络未连接");
            setLoadingVisible(false);
        } else {
            ServerApi.fetchGroupInfo((group.groupId));
        }
    }

    @Override
    public void setupListeners() {
         registerEventBus();
    }

    /**
     * Only code 35 with a Group whose id equals this screen's is applied; it replaces both group
     * and the admin list, then redraws details and avatars.
     */
    public void onEventMainThread(BusEvent event) {
        if (event.code == 35) {
            Group userGroup = (Group) event.payload;
            if (group.getGroupId() == userGroup.getGroupId()) {
                this.group = userGroup;
                this.members = this.group.admin;
                refreshGroupInfo();
                refreshMemberAvatars();
            }
        }
    }


    @Override
    public void onEventMainThread(NotifyInfo notifyInfo) {
        // A null payload passes; otherwise it must equal the group id as text, so for id 42 only
        // "42" is accepted.
        if (notifyInfo.payload != null && !notifyInfo.payload.equals(group.getGroupId() + "")) {
            return;
        }
        if (notifyInfo.count == 41) {
            // With visible true the state views are hidden and the text is parsed; only ret 1 with
            // a non-null Group replaces group before posting it. Nothing here redraws the screen.
            // visible false shows the fail view.
            if (notifyInfo.visible) {
                hideStateViews();
                HttpEntity httpEntity = JSON.parseObject(notifyInfo.text,
                        HttpEntity.class);
                if (httpEntity.ret == 1) {
                    Group parsed = JSON.parseObject(httpEntity.data, Group.class);
                    if (parsed == null) return;
                    group = parsed;
                    EventSender.postGroup(group);
                }
            } else {
                setLoadingVisible(false);
            }
        }
    }

    /**
     * A null or empty list returns early and keeps the previous avatars. Otherwise the old views
     * are removed and a fresh four-slot layout is inflated, the first slot getting 0 as its delete
     * id. With 1 to 3 members the first n slots are bound and the rest hidden, and the add button
     * may show; with exactly 4 all slots are bound and the add button is not shown here.
     */
    public synchronized void refreshMemberAvatars() {
        if (this.members == null || this.members.size() == 0) {
            return;
        }
        ll.removeAllViews();
        View view = LayoutInflater.from(this).inflate(
                R.layout.four_qz_gl_layout, null);

        GroupMemberHolder holder1 = new GroupMemberHolder(this, R.id.l1,
                R.id.iv1, R.id.nameTv1, 0, view);
        GroupMemberHolder holder2 = new GroupMemberHolder(this, R.id.l2,
                R.id.iv2, R.id.nameTv2, R.id.delIv2, view);
        GroupMemberHolder holder3 = new GroupMemberHolder(this, R.id.l3,
                R.id.iv3, R.id.nameTv3, R.id.delIv3, view);
        GroupMemberHolder holder4 = new GroupMemberHolder(this, R.id.l4,
                R.id.iv4, R.id.nameTv4, R.id.delIv4, view);
        // Must run before any showAddMemberButton call below, which reads the addMemberLayout
        // assigned here.
        setupAddMemberButton(view, R.id.addLL);
        if (this.members.size() == 1) {
            holder1.bind(this.members.get(0));
            holder2.hide();
            holder3.hide();
            holder4.hide();
            showAddMemberButton();
        } else if (this.members.size() == 2) {
            holder1.bind(this.members.get(0));
            holder2.bind(this.members.get(1));
            holder3.hide();
            holder4.hide();
            showAddMemberButton();
        } else if (this.members.size() == 3) {
            holder1.bind(this.members.get(0));
            holder2.bind(this.members.get(1));
            holder3.bind(this.members.get(2));
            holder4.hide();
            showAddMemberButton();
        } else if (this.members.size() == 4) {
            holder1.bind(this.members.get(0));
            holder2.bind(this.members.get(1));
            holder3.bind(this.members.get(2));
            holder4.bind(this.members.get(3));
        }
        ll.addView(view);
    }

    /**
     * Sizes the avatar strip to full screen width and one square cell plus 20dp high. A cell is
     * the width left after five 10dp gaps, split four ways: on a 1080px screen where 10dp is 30px,
     * cl = (1080 - 150) / 4 = 232 and the height is 60 + 232 = 292px.
     */
    public void adjustAvatarLayout() {
        int px = DensityUtil.getScreenWidth(getApplicationContext());
        int cl = ((px - DensityUtil.dip2px(getApplicationContext(), 10.0F) * 5) / 4);
        FrameLayout.LayoutParams topLp = (FrameLayout.LayoutParams) ll
                .getLayoutParams();
        topLp.width = px;
        topLp.height = DensityUtil.dip2px(getApplicationContext(), 20.0F) + cl;
        ll.setLayoutParams(topLp);
    }

    private void hideStateViews() {
        loadingView2.setVisibility(View.GONE);
        failView2.setVisibility(View.GONE);
    }

    /**
     * false does more than hide the spinner: it shows the fail view, the tap target for a retry.
     */
    private void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingView2.setVisibility(View.VISIBLE);
            failView2.setVisibility(View.GONE);
        } else {
            loadingView2.setVisibility(View.GONE);
            failView2.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({ R.id.failView2 })
    public void onFail2Click(View view) {
        reloadGroup();
    }

    public void refreshGroupInfo() {
        ImageLoader2.displayThumbnail(activity, group.getGroupHead(),
                groupIv);
        topicNumTv.setText(String.valueOf(group.getGroupTopicNum()));
        memberNumTv.setText(String.valueOf(group.getGroupMembersNum()));
        groupNameText.setText(group.getGroupName());
        groupDescText.setText(group.getGroupDesc());
        memberNumTv1.setText(String.valueOf(group.getGroupMembersNum()));
        qzTypeTv.setText(group.getClassName() != null ? group.getClassName()
                : "");
        // Any role other than -1 shows the exit button.
        if (group.getMyRole() != -1) {
            btnExitGroup.setVisibility(View.VISIBLE);
        } else {
            btnExitGroup.setVisibility(View.GONE);
        }
        // joinType 0 and 1 map to the first two options. Any other value, including the 5 sent by
        // onItemClick, shows the third.
        if (group.getJoinType() == 0) {
            joinPermissionText.setText(joinPermissionOptions[0]);
        } else if (group.getJoinType() == 1) {
            joinPermissionText.setText(joinPermissionOptions[1]);
        } else {
            joinPermissionText.setText(joinPermissionOptions[2]);
        }
        // Only role 10 reveals the permission row; this method never hides it, so otherwise its
        // visibility is whatever the layout starts with.
        if (group.getMyRole() == 10) {
            joinPermissionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tracks the tap first, then blocks any negative role with a toast; otherwise opens the member
     * list with the whole group as a serializable extra.
     */
    @OnClick(R.id.memberfl)
    public void onMemberflClick(View view) {
        EventTracker.trackEvent(activity, "CircleData_Into_Member");
        if (group.getMyRole() < 0) {
            ToastUtil.showToast(this, "加入圈子，才能查看成员！");
        } else {
            Intent intent = new Intent(this, GroupMemberUserActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("group", group);
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    @OnClick(R.id.weixin_invite_friend_layout)
    public void onWeiXinInvite(View view) {
        // With a null group nothing happens, not even tracking; sharing uses the application-wide
        // context.
        if (group != null) {
            EventTracker.trackEvent(activity, "CircleData_Into_InviteNewFriend");
            AppUtil.shareGroup(AppContext.getInstance(), group);
        }
    }

    @OnClick(R.id.invite_friend_layout)
    public void onInviteFriend(View view) {
        if (group != null) {
            EventTracker.trackEvent(activity, "CircleData_Into_InviteGsFriend");
            Intent intent = new Intent();
            intent.setClass(this, InviteJoinGroupActivity.class);
            intent.putExtra("group", group);
            startActivity(intent);
        }
    }

    /**
     * Items go in array order, so the sheet position equals the joinPermissionOptions index that
     * onItemClick and JoinTypeCallback rely on.
     */
    @OnClick(R.id.join_permission_layout)
    public void onJoinPermission(View view) {
        actionSheet.setItems(joinPermissionOptions[0],
                joinPermissionOptions[1], joinPermissionOptions[2]);
        actionSheet.setCancelButtonTitle("取消");
        actionSheet.setCancelable(true);
        actionSheet.setListener(this);
        actionSheet.setTag("joinType");
        actionSheet.show();
    }

    /**
     * Only the positive button leads on, through ExitConfirmListener, which tracks the tap and
     * calls exitGroup.
     */
    @OnClick(R.id.btn_exit_group)
    public void onExitGroup(View view) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage("确定要退出该圈子?");
        dialog.setNegativeButton("取消");
        dialog.setPositiveButton("确定", new ExitConfirmListener(this));
        dialog.show();
    }

    /**
     * Sends the exit request through GroupApi.loadGroupMembers; ExitGroupCallback owns the loading
     * dialog and the navigation on success.
     */
    final void exitGroup() {
        GroupApi.loadGroupMembers(activity, group.groupId, new ExitGroupCallback(this));

    }

    /**
     * Needs setupAddMemberButton to have set addMemberLayout; shows it only for role 10 and never
     * hides it, though each redraw inflates a fresh copy.
     */
    private void showAddMemberButton() {
        if (group.getMyRole() == 10) {
            addMemberLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the add cell square with the same cl as adjustAvatarLayout (232px in that example) and
     * routes its tap to AdminManagerListener.
     */
    private void setupAddMemberButton(View layout, int btnId) {
        addMemberLayout = (LinearLayout) layout.findViewById(btnId);
        int px = DensityUtil.getScreenWidth(getApplicationContext());
        int cl = (px - DensityUtil.dip2px(getApplicationContext(), 10.0F) * 5) / 4;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) addMemberLayout
                .getLayoutParams();
        layoutParams.width = cl;
        layoutParams.height = cl;
        addMemberLayout.setLayoutParams(layoutParams);
        addMemberLayout.setOnClickListener(new AdminManagerListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10010 is both the request code AdminManagerListener uses and the result code expected
        // back; only then is data read, so it must be non-null and carry the "qzList" list that
        // replaces members.
        if (requestCode == 10010 && resultCode == 10010) {
            members = (List<GroupMemberUser>) data.getSerializableExtra("qzList");
            refreshMemberAvatars();
        }
    }

    @Override
    public void onCancel(ActionSheetFactory actionSheet, boolean opened) {
    }

    /**
     * Any position other than 1 or 2 sends 0. position, not joinType, goes to JoinTypeCallback, so
     * the label changes only after the server accepts.
     */
    @Override
    public void onItemClick(ActionSheetFactory actionSheet, final int position) {
        // maps the chosen option to the server's join type
        int joinType =  0;
        switch (position) {
            case 1:
                joinType = 1;
                break;
            case 2:
                joinType = 5;
                break;
            default:
                break;
        }
        GroupApi.loadGroupPage(activity, group.getGroupId(), joinType, new JoinTypeCallback(this, position));
    }

    static class ExitConfirmListener implements View.OnClickListener {
        final GroupInfoActivity activity;

        ExitConfirmListener(GroupInfoActivity groupInfoActivity) {
            this.activity = groupInfoActivity;
        }

        @Override
        public void onClick(View view) {
            EventTracker.trackEvent(this.activity.activity, "CircleData_Into_ExitCircle");
            this.activity.exitGroup();
        }
    }

    /**
     * Shows a loading dialog on start and dismisses it on finish; only ret 1 leaves for
     * MainFragmentActivity and finishes this screen, any other ret or a failure shows nothing.
     */
    static class ExitGroupCallback extends SimpleCallback {
        final GroupInfoActivity activity;

        ExitGroupCallback(GroupInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart() {
            activity.showLoading(activity.activity, "处理中...");
        }

        @Override
        public void onFinish() {
            activity.dismissLoading();
        }

        @Override
        public void onSuccess(HttpEntity response) {
            if(response.ret == 1) {
                Intent intent = new Intent(activity, MainFragmentActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }

        @Override
        public void onFailure() {
        }
    }

    /**
     * Opens GroupManagerSetActivity with the current admin list and group id; request code 10010
     * must match onActivityResult's check for the returned list to be applied.
     */
    static class AdminManagerListener implements View.OnClickListener {
        final GroupInfoActivity activity;

        AdminManagerListener(GroupInfoActivity groupInfoActivity) {
            this.activity = groupInfoActivity;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(this.activity.activity, GroupManagerSetActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("qzList", ((Serializable)this.activity.members));
            bundle.putInt("groupId", this.activity.group.getGroupId());
            intent.putExtras(bundle);
            this.activity.startActivityForResult(intent, 10010);
        }
    }

    /**
     * Keeps the sheet position so that on ret 1 the label becomes joinPermissionOptions[position],
     * e.g. position 1 gives the second option; other ret values toast a failure and keep the old
     * label.
     */
    static class JoinTypeCallback extends SimpleCallback {
        final int position;
        final GroupInfoActivity activity;

        JoinTypeCallback(GroupInfoActivity groupInfoActivity, int position) {
            super();
            this.activity = groupInfoActivity;
            this.position = position;
        }

        @Override
        public void onStart() {
            this.activity.showLoading(this.activity.activity, "操作中...");
        }

        @Override
        public void onFinish() {
            this.activity.dismissLoading();
        }

        @Override
        public void onSuccess(HttpEntity entity) {
            if(entity.ret == 1) {
                ToastUtil.showToast(this.activity.activity, "修改成功");
                this.activity.joinPermissionText.setText(this.activity.joinPermissionOptions[this.position]);
            }
            else {
                ToastUtil.showToast(this.activity.activity, "修改失败");
            }
        }

        @Override
        public void onFailure() {
        }
    }
}
