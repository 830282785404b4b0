/*
 * Shows a group invitation and lets the user accept it. The invited group, the sender id and the
 * invite text arrive as intent extras and fill the views. Accepting shows a loading dialog and
 * sends a request through ServerApi. The reply comes back later as a NotifyInfo event on the event
 * bus. A successful reply opens the group's detail screen and closes this one.
 */
package com.solbedor.xgs.presentation.ui.group;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.group.Group;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.guide.GuideBuilder;

public class AcceptGroupInviteActivity extends BaseActivity {
    @Bind(R.id.groupNameTv)
    TextView groupNameIv;
    @Bind(R.id.groupHeadIv)
    ImageView groupHeadIv;
    @Bind(R.id.topicNumTv)
    TextView topicNumTv;
    @Bind(R.id.memberNumTv)
    TextView memberNumTv;
    @Bind(R.id.desTv)
    TextView desTv;
    @Bind(R.id.inviteNameTv)
    TextView inviteNameTv;
    private Group group;
    private String senderUserId;
    private String inviteContent;

    @Override
    public void initView() {
        setupViews();
        setHeaderTitle("圈子邀请");
        setBackButton();
        bindGroupInfo();
        setupAcceptButton();
    }

    @Override
    public void setupViews() {
        // The sender and invite-text extras are read only when a group extra is present; otherwise
        // both stay null.
        group = (Group) getIntent().getSerializableExtra("group");
        if (group != null) {
            senderUserId = getIntent().getStringExtra("senderUserId");
            // The extra key is spelled "initeContent", so a sender must use exactly this key.
            inviteContent = getIntent().getStringExtra("initeContent");
        }
    }

    public void bindGroupInfo() {
        ImageLoader2.displayImage(activity, group.getGroupHead(), true, true, groupHeadIv);
        groupNameIv.setText(group.getGroupName());
        // Appending "" turns the count into a String, so TextView.setText(CharSequence) is called
        // rather than setText(int), which would treat the number as a resource id.
        topicNumTv.setText(group.getGroupTopicNum() + "");
        memberNumTv.setText(group.getGroupMembersNum() + "");
        desTv.setText(group.getGroupDesc());
        inviteNameTv.setText(inviteContent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.accept_group_invite_layout;
    }

    @OnClick(R.id.acceptBtn)
    public void onAcceptBtnClick() {
        // The loading dialog stays up until a count-11 event arrives and dismisses it.
        showLoading(activity, "提交中...", false);
        ServerApi.inviteToGroup("http://app.circle-service.example/api_v2.php/Group/Service/groupAcceptInvite",
                group.getGroupId() + "", senderUserId);
    }


    @Override
    public void setupListeners() {
        // Registering here is what lets onEventMainThread receive the reply to the accept request.
        EventBusHelper.register(this);
    }

    @Override
    public void onEventMainThread(NotifyInfo event) {
        // 11 is the reply to the accept-invite request
        if (event.count == 11) {
            // The loading dialog is dismissed on every reply, whether it succeeds, is rejected or
            // fails at the network level.
            dismissLoading();
            if (event.visible) {
                HttpEntity h = JSON.parseObject(event.text, HttpEntity.class);
                // Only ret == 1 counts as accepted. Any other value shows the server's message and
                // keeps this screen open.
                if (h.ret == 1) {
                    ToastUtil.showToast(activity, h.msg);
                    Intent i = new Intent();
                    i.setClass(activity, GroupDetailFragmentActivity.class);
                    i.putExtra("group", group);
                    activity.startActivity(i);
                    // Finishing removes the invite screen, so Back from the group detail screen
                    // does not return to it.
                    finish();
                } else {
                    showToast(h.msg);
                }
            } else {
                // A reply whose visible flag is false is treated as a network failure.
                showNetworkError();
            }
        }
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    private void setupAcceptButton() {
        // The accept button is passed to GuideBuilder with a radius of 10, and the guide is
        // applied when the view is set up.
        GuideBuilder.of(activity, R.id.acceptBtn)
                .radius(10)
                .apply();
    }
}
