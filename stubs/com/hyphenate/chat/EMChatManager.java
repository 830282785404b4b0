package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate 3 SDK's com.hyphenate.chat.EMChatManager (EMClient.chatManager()):
 * the logged-in user's conversations and the message listeners, kept in process.
 * <p>
 * sendMessage puts the message in its conversation, marks it SUCCESS and calls its status
 * callback; a one-to-one message also lands, as an unread received copy, in the receiver's
 * account, where that user finds it after logging in (unless one of the two blocked the other).
 * Group messages stay with the sender, as no group member list is kept.
 * <p>
 * With no server to push messages, deliverMessages is how a received message comes in (built
 * with EMMessage.createReceiveMessage and setFrom): it is put in its conversation as unread and
 * handed to the registered EMMessageListeners (CMD messages only to onCmdMessageReceived).
 */
public class EMChatManager {

    private final EMClient client;
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * The conversation with this id, or null when there is none.
     */
    public EMConversation getConversation(String id) {
        synchronized (client) {
            return id == null ? null : client.currentAccount().conversations.get(id);
        }
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                          boolean createIfNotExists) {
        synchronized (client) {
            return client.currentAccount().conversation(id,
                    type == null ? EMConversation.EMConversationType.Chat : type, createIfNotExists);
        }
    }

    /**
     * The conversations by id, in the order they were started.
     */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (client) {
            return new LinkedHashMap<String, EMConversation>(client.currentAccount().conversations);
        }
    }

    /**
     * Every conversation is held in memory already, so there is nothing to load.
     */
    public void loadAllConversations() {
        client.log("loadAllConversations");
    }

    /**
     * Takes the conversation off the list; with deleteMessages false its messages are kept and
     * come back with the conversation. False when there was no such conversation.
     */
    public boolean deleteConversation(String username, boolean deleteMessages) {
        synchronized (client) {
            EMAccount account = client.currentAccount();
            EMConversation conversation = account.conversations.remove(username);
            if (conversation == null) {
                if (deleteMessages) {
                    account.hidden.remove(username);
                }
                return false;
            }
            if (deleteMessages) {
                conversation.clearAllMessages();
            } else {
                account.hidden.put(username, conversation);
            }
            return true;
        }
    }

    /**
     * Unread received messages over all conversations.
     */
    public int getUnreadMessageCount() {
        synchronized (client) {
            int count = 0;
            for (EMConversation conversation : client.currentAccount().conversations.values()) {
                count += conversation.getUnreadMsgCount();
            }
            return count;
        }
    }

    /**
     * Finishes before returning and calls the status callback on the caller's thread; the
     * Hyphenate SDK sends in the background and calls the callback later from its own thread.
     */
    public void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        int error = 0;
        String reason = null;
        synchronized (client) {
            String user = client.getCurrentUser();
            if (message.getFrom() == null) {
                message.setFrom(user);
            }
            message.setStatus(EMMessage.Status.INPROGRESS);
            message.setProgress(0);
            EMConversation conversation = client.currentAccount().conversation(message.getUserName(),
                    EMConversation.typeOf(message.getChatType()), true);
            if (conversation != null) {
                conversation.insertMessage(message);
            }
            if (conversation == null) {
                error = EMError.MESSAGE_INVALID;
                reason = "message has no receiver";
            } else if (user == null) {
                error = EMError.USER_NOT_LOGIN;
                reason = "not logged in";
            } else if (!user.equals(message.getFrom())) {
                error = EMError.MESSAGE_INVALID;
                reason = "sender is not the logged-in user";
            } else {
                message.setProgress(100);
                message.setStatus(EMMessage.Status.SUCCESS);
                if (message.getChatType() == EMMessage.ChatType.Chat && !message.getTo().equals(user)) {
                    route(client.account(message.getTo()), message.copyForReceiver());
                }
            }
            if (error != 0) {
                message.setStatus(EMMessage.Status.FAIL);
            }
        }
        client.log("send " + message + (error == 0 ? "" : " failed: " + reason));
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            if (error == 0) {
                callback.onSuccess();
            } else {
                callback.onError(error, reason);
            }
        }
    }

    /**
     * Puts the message in its conversation (replacing one with the same id) without sending it
     * or telling the listeners.
     */
    public void saveMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        synchronized (client) {
            if (message.getFrom() == null && message.direct() == EMMessage.Direct.SEND) {
                message.setFrom(client.getCurrentUser());
            }
            EMConversation conversation = client.currentAccount().conversation(message.getUserName(),
                    EMConversation.typeOf(message.getChatType()), true);
            if (conversation != null) {
                conversation.insertMessage(message);
            }
        }
    }

    /**
     * Marks a received message as acknowledged (read), and the sender's copy of it as acked.
     */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        synchronized (client) {
            String user = client.getCurrentUser();
            if (user == null) {
                throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
            }
            EMConversation conversation = client.currentAccount().conversations.get(to);
            EMMessage message = conversation == null ? null : conversation.getMessage(messageId);
            if (message != null) {
                message.setAcked(true);
            }
            EMAccount sender = client.existingAccount(to);
            EMConversation senderSide = sender == null ? null : sender.conversation(user,
                    EMConversation.EMConversationType.Chat, false);
            EMMessage original = senderSide == null ? null : senderSide.getMessage(messageId);
            if (original != null && original.direct() == EMMessage.Direct.SEND) {
                original.setAcked(true);
            }
        }
    }

    /**
     * Stand-in entry for messages coming in (the server push of the real SDK). Each message needs
     * its sender (setFrom); a one-to-one message without a receiver goes to the logged-in user.
     * Kept messages become RECEIVE, SUCCESS and unread; those for the logged-in user then reach
     * the listeners: onCmdMessageReceived for CMD messages (which no conversation keeps),
     * onMessageReceived for the rest. A message from a blocked user, or from a user taken out of the
     * group, is dropped.
     */
    public void deliverMessages(List<EMMessage> messages) {
        List<EMMessage> received = new ArrayList<EMMessage>();
        List<EMMessage> commands = new ArrayList<EMMessage>();
        synchronized (client) {
            String user = client.getCurrentUser();
            for (EMMessage message : messages) {
                if (message == null || message.getFrom() == null) {
                    continue;
                }
                boolean chat = message.getChatType() == EMMessage.ChatType.Chat;
                if (message.getTo() == null && chat) {
                    message.setTo(user);
                }
                if (message.getTo() == null) {
                    continue;
                }
                message.setDirection(EMMessage.Direct.RECEIVE);
                message.setStatus(EMMessage.Status.SUCCESS);
                message.setProgress(100);
                message.setUnread(true);
                EMAccount receiver = chat ? client.account(message.getTo()) : client.currentAccount();
                if (!route(receiver, message)) {
                    continue;
                }
                if (user != null && (!chat || message.getTo().equals(user))) {
                    if (message.getType() == EMMessage.Type.CMD) {
                        commands.add(message);
                    } else {
                        received.add(message);
                    }
                }
            }
        }
        client.log("delivered " + received.size() + " messages, " + commands.size() + " commands");
        for (EMMessageListener listener : messageListeners) {
            if (!received.isEmpty()) {
                listener.onMessageReceived(new ArrayList<EMMessage>(received));
            }
            if (!commands.isEmpty()) {
                listener.onCmdMessageReceived(new ArrayList<EMMessage>(commands));
            }
        }
    }

    /**
     * Puts a received message in the receiver's conversation (CMD messages are not kept); false
     * when a block between sender and receiver, or the sender's removal from the group, stops it.
     * Called under the client's lock.
     */
    private boolean route(EMAccount receiver, EMMessage message) {
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            EMAccount sender = client.existingAccount(message.getFrom());
            if (receiver.blocks(message.getFrom())
                    || (sender != null && sender.blocksBothWays(message.getTo()))) {
                return false;
            }
        } else if (client.groupManager().wasRemoved(message.getTo(), message.getFrom())) {
            return false;
        }
        if (message.getType() != EMMessage.Type.CMD) {
            receiver.conversation(message.getUserName(), EMConversation.typeOf(message.getChatType()), true)
                    .insertMessage(message);
        }
        return true;
    }
}
