package com.solbedor.xgs.presentation.module.im.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.ChatGroupMember;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.module.im.adapter.ChatGroupMembersAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The members of a group chat (extra "hxId", the group's IM id). The app keeps no member list of
 * its own, so the members shown are the senders in the group's conversation, named by the
 * "userId", "nickname" and "headImageUrlStr" their messages carry; a row opens the profile.
 */
public class ChatGroupMemberActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.chat_group_member_activity;
    }

    @Override
    public void initView() {
        setTitle2("群成员");
        setBackButton();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.chat_member_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ChatGroupMembersAdapter adapter = new ChatGroupMembersAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.replaceAll(loadMembers(getIntent().getStringExtra("hxId")));
    }

    private List<ChatGroupMember> loadMembers(String hxId) {
        Map<String, ChatGroupMember> members = new LinkedHashMap<String, ChatGroupMember>();
        if (hxId != null) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(hxId,
                    EMConversation.EMConversationType.GroupChat, true);
            for (EMMessage message : conversation.getAllMessages()) {
                String userId = message.getStringAttribute("userId", message.getFrom());
                if (TextUtils.isEmpty(userId) || members.containsKey(userId)) continue;
                ChatGroupMember member = new ChatGroupMember();
                member.setUserId(userId);
                member.setNickname(message.getStringAttribute("nickname", userId));
                member.setUserHead(message.getStringAttribute("headImageUrlStr", null));
                members.put(userId, member);
            }
        }
        return new ArrayList<ChatGroupMember>(members.values());
    }
}
