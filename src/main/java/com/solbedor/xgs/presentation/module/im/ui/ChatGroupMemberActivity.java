/*
 * The member list is built once in initView from local data and changes only on removal.
 * loadMembers walks the group conversation's stored messages and keeps the first sighting of each
 * sender in a LinkedHashMap, so the order follows the messages. It then moves the owner to the
 * head of the list, or adds the owner there. Removal runs on the event bus's background thread:
 * event 63 carries the ChatGroupMember, the IM call removes it, and only then is the row dropped
 * on the main thread.
 */
package com.solbedor.xgs.presentation.module.im.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.ChatGroupMember;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.module.im.adapter.ChatGroupMembersAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The members of a group chat (extra "hxId", the group's IM id). The app keeps no member list of
 * its own, so the members shown are the group's owner, as the IM group names it (role 1, listed
 * first), and the senders in the group's conversation, named by the "userId", "nickname" and
 * "headImageUrlStr" their messages carry; a row opens the profile, its remove button (event 63)
 * takes the member out of the IM group.
 */
public class ChatGroupMemberActivity extends BaseActivity {

    ChatGroupMembersAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.chat_group_member_activity;
    }

    @Override
    public void initView() {
        setHeaderTitle("群成员");
        setBackButton();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.chat_member_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatGroupMembersAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.replaceAll(loadMembers(getIntent().getStringExtra("hxId")));
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * The IM call blocks, so it runs off the main thread; the row goes once the member is out. On
     * failure the row stays.
     */
    public void onEventBackgroundThread(final BusEvent event) {
        // Every BusEvent reaches this method. Codes other than 63 are ignored, and for 63 the
        // payload is cast to ChatGroupMember.
        if (event.code != 63) return;
        try {
            EMClient.getInstance().groupManager().removeUserFromGroup(getIntent().getStringExtra("hxId"),
                    ((ChatGroupMember) event.payload).getUserId());
        } catch (HyphenateException e) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The row is removed by object from the adapter's list, so the payload must match
                // an element of that list.
                adapter.mDatas.remove(event.payload);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private List<ChatGroupMember> loadMembers(String hxId) {
        Map<String, ChatGroupMember> members = new LinkedHashMap<String, ChatGroupMember>();
        if (hxId != null) {
            // The true argument creates an empty conversation when none exists, so a group with no
            // local history yields no senders.
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(hxId,
                    EMConversation.EMConversationType.GroupChat, true);
            for (EMMessage message : conversation.getAllMessages()) {
                // A message without a userId attribute falls back to its IM sender name. For
                // example, a message from abc that lacks the attribute counts as member abc, named
                // abc, with no avatar.
                String userId = message.getStringAttribute("userId", message.getFrom());
                // Later messages from a sender already seen are skipped by key, so each member
                // keeps the name and avatar from its first message.
                if (TextUtils.isEmpty(userId) || members.containsKey(userId)) continue;
                ChatGroupMember member = new ChatGroupMember();
                member.setUserId(userId);
                member.setNickname(message.getStringAttribute("nickname", userId));
                member.setUserHead(message.getStringAttribute("headImageUrlStr", null));
                members.put(userId, member);
            }
        }
        List<ChatGroupMember> list = new ArrayList<ChatGroupMember>(members.values());
        EMGroup group = hxId == null ? null : EMClient.getInstance().groupManager().getGroup(hxId);
        String owner = group == null ? null : group.getOwner();
        // With no group cached locally, or an empty owner, the list is just the senders in message
        // order with no role set.
        if (!TextUtils.isEmpty(owner)) {
            ChatGroupMember member = members.get(owner);
            if (member == null) {
                // The owner has sent nothing yet: named by the signed-in user's own profile, else by the id.
                boolean me = owner.equals(LoginManager.getUserId());
                member = new ChatGroupMember();
                member.setUserId(owner);
                member.setNickname(me ? LoginManager.getNickname() : owner);
                member.setUserHead(me ? LoginManager.getUhead() : null);
            }
            // Removing and then inserting at 0 moves an owner found among the senders to the front
            // without a duplicate. A newly built owner is not in the list, so it is simply added
            // first.
            list.remove(member);
            member.setRole(1);
            list.add(0, member);
        }
        return list;
    }
}
