package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the Hyphenate 3 SDK (no class of the SDK): what the IM server and the
 * local database would hold for one user, kept in process by EMClient. Guarded by the EMClient
 * instance's lock.
 */
final class EMAccount {

    final String name;
    String password;
    String nick;
    final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
    /** Conversations deleted from the list with their messages kept; a new message brings them back. */
    final Map<String, EMConversation> hidden = new HashMap<String, EMConversation>();
    final Set<String> contacts = new LinkedHashSet<String>();
    /** Blocked user -> whether the block goes both ways. */
    final Map<String, Boolean> blacklist = new LinkedHashMap<String, Boolean>();
    /** Unanswered invitations: inviter -> reason. */
    final Map<String, String> invitations = new LinkedHashMap<String, String>();
    /** Contact events that came while the user was logged out; fired at the next login. */
    final List<EMContactManager.ContactEvent> pendingEvents = new ArrayList<EMContactManager.ContactEvent>();

    EMAccount(String name) {
        this.name = name;
    }

    EMConversation conversation(String id, EMConversation.EMConversationType type, boolean create) {
        if (id == null) {
            return null;
        }
        EMConversation conversation = conversations.get(id);
        if (conversation == null && create) {
            conversation = hidden.remove(id);
            if (conversation == null) {
                conversation = new EMConversation(id, type);
            }
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /** Whether this user refuses messages from sender. */
    boolean blocks(String sender) {
        return blacklist.containsKey(sender);
    }

    /** Whether this user blocked receiver both ways, so its own messages don't reach receiver either. */
    boolean blocksBothWays(String receiver) {
        return Boolean.TRUE.equals(blacklist.get(receiver));
    }
}
