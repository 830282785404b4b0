package com.hyphenate.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate 3 SDK's com.hyphenate.chat.EMGroupManager (EMClient.groupManager()).
 * The local replacement keeps no member list: a group's members are the senders in its
 * conversation. A group's owner comes from the seed data of the IM service's chat groups,
 * chat.json in the stand-ins' data folder (each group's "loopMsgId" and "owner"). It holds the
 * registered group listeners (no group event arrives without a server) and the members taken out
 * of groups, whose group messages are no longer delivered.
 */
public class EMGroupManager {

    private final EMClient client;
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<EMGroupChangeListener>();
    /** "group id/user name" of each member taken out. */
    private final Set<String> removed = new HashSet<String>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /**
     * Takes the user out of the group: the user's messages leave the logged-in user's copy of the
     * group's conversation and later ones are not delivered. Throws when nobody is logged in or
     * the group has no conversation.
     */
    public void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        synchronized (client) {
            EMConversation conversation = client.currentAccount().conversations.get(groupId);
            // No owner or admin check is made, so any logged-in user can remove a member here. In
            // the SDK the server refuses this to an ordinary member.
            if (client.getCurrentUser() == null || conversation == null || !conversation.isGroup()) {
                throw new HyphenateException("no group " + groupId + " to remove " + username + " from");
            }
            for (EMMessage message : conversation.getAllMessages()) {
                if (username.equals(message.getFrom())) {
                    conversation.removeMessage(message.getMsgId());
                }
            }
            removed.add(groupId + "/" + username);
        }
    }

    /** The group with its owner, or null when the IM service's seed data has no such group. */
    public EMGroup getGroup(String groupId) {
        try {
            File seed = new File(server.XgsServer.findDataDir(), "chat.json");
            JSONArray groups = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8))
                    .getJSONArray("groups");
            for (int i = 0; i < groups.size(); i++) {
                JSONObject group = groups.getJSONObject(i);
                if (group.getString("loopMsgId").equals(groupId)) {
                    return new EMGroup(group.getString("owner"));
                }
            }
        } catch (IOException | IllegalStateException e) {
            client.log("no chat group data: " + e);
        }
        return null;
    }

    /** Whether the sender was taken out of the group. Called under the client's lock. */
    boolean wasRemoved(String groupId, String sender) {
        return removed.contains(groupId + "/" + sender);
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }
}
