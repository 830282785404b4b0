package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Hyphenate 3 SDK's com.hyphenate.chat.EMConversation: the messages exchanged
 * with one user or group, oldest first and newest last, kept in process by the local
 * replacement. Received messages count as unread until markAllMessagesAsRead.
 */
public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    static EMConversationType typeOf(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) {
            return EMConversationType.GroupChat;
        }
        if (chatType == EMMessage.ChatType.ChatRoom) {
            return EMConversationType.ChatRoom;
        }
        return EMConversationType.Chat;
    }

    /**
     * The conversation's id: the other user, or the group.
     */
    public String getUserName() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type != EMConversationType.Chat;
    }

    /**
     * A copy of the messages, oldest first.
     */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    /**
     * Puts the message in its place by time (after messages of the same time); a message with the
     * same id is replaced.
     */
    public synchronized void insertMessage(EMMessage message) {
        int old = indexOf(message.getMsgId());
        if (old >= 0) {
            messages.remove(old);
        }
        int at = messages.size();
        while (at > 0 && messages.get(at - 1).getMsgTime() > message.getMsgTime()) {
            at--;
        }
        messages.add(at, message);
    }

    public synchronized void removeMessage(String msgId) {
        int at = indexOf(msgId);
        if (at >= 0) {
            messages.remove(at);
        }
    }

    public synchronized void clearAllMessages() {
        messages.clear();
    }

    synchronized EMMessage getMessage(String msgId) {
        int at = indexOf(msgId);
        return at < 0 ? null : messages.get(at);
    }

    synchronized boolean contains(EMMessage message) {
        return messages.contains(message);
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }
}
