/*
 * Static wrappers around EMClient. init must run before any other call. The resume hooks start an
 * IM login only when a user is signed in and no IM session exists, with loggingIn blocking a
 * second login while one is in flight. Contact changes run on their own threads. The conversation
 * and group helpers combine the IM data with the local MyChatGroup table.
 */
package com.solbedor.xgs.domain.manager;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.exceptions.HyphenateException;
import com.solbedor.xgs.data.db.DbManager;
import com.solbedor.xgs.data.db.dao.MyChatGroupDao;
import com.solbedor.xgs.data.db.entity.ChatUser;
import com.solbedor.xgs.data.db.entity.MyChatGroup;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.util.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The app's face of the IM service: sets it up, keeps the IM session in step with the app login
 * (the IM account is the user id with md5(md5(user id)) as password), mirrors friend and
 * blacklist changes into the IM contacts, and gives the conversation list and unread counts.
 */
public class AppStats {

    /**
     * True from the start of a login until its callback runs; it stops a second login from
     * starting.
     */
    private static boolean loggingIn;

    public static void init(AppContext context) {
        EMOptions options = new EMOptions();
        // Invitations are not accepted automatically. onFriendStateQueried accepts them
        // explicitly.
        options.setAcceptInvitationAlways(false);
        EMClient.getInstance().init(context, options);
    }

    /**
     * On start the stored conversations are loaded, so the message list can show them at once.
     */
    public static void onLaunch() {
        // Loads stored conversations into memory so that getAllConversations returns them.
        EMClient.getInstance().chatManager().loadAllConversations();
    }

    /**
     * Both resume hooks take the same path, so calling either one is enough.
     */
    public static void onResume() {
        ensureLoggedIn();
    }

    public static void onAppResume() {
        ensureLoggedIn();
    }

    /**
     * Logs the signed-in user into the IM service when not logged in yet.
     */
    private static synchronized void ensureLoggedIn() {
        final String userId = LoginManager.getUserId();
        // Returns without action when there is no user id, when the id is empty, when a login is
        // already in flight, or when the SDK already holds a session.
        if (loggingIn || userId == null || userId.length() == 0 || EMClient.getInstance().isLoggedInBefore()) {
            return;
        }
        // Set under the method lock before login is called, so a second resume that arrives
        // meanwhile returns early. The callbacks later clear it without taking the lock.
        loggingIn = true;
        // The password is md5 applied twice to the user id, so it can be derived again on every
        // login.
        EMClient.getInstance().login(userId, AppUtil.md5(AppUtil.md5(userId)), new EMCallBack() {
            @Override
            public void onSuccess() {
                loggingIn = false;
                // Conversations are reloaded after login so that the list reflects the account
                // that just signed in.
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onError(int code, String error) {
                // An error only clears the flag, so the next resume tries again.
                loggingIn = false;
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * On logout the IM session ends too.
     */
    public static void reset() {
        if (EMClient.getInstance().isLoggedInBefore()) {
            // The first argument, true, unbinds the device token; no callback is given.
            EMClient.getInstance().logout(true, null);
        }
    }

    public static int getUnreadMsgCount() {
        return EMClient.getInstance().chatManager().getUnreadMessageCount();
    }

    /**
     * The conversations that hold messages, latest first.
     */
    public static List<EMConversation> loadConversations() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Empty conversations are left out, which also means getLastMessage below always has a
            // message.
            if (conversation.getAllMessages().size() != 0) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage().getMsgTime();
                long tb = b.getLastMessage().getMsgTime();
                // Sorts by last message time, newest first. For example, ta=200 and tb=100 gives
                // -1, so a comes first. Comparing explicitly avoids casting a long difference to
                // int, which could overflow.
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
        return list;
    }

    public static void addMessageListener(EMMessageListener listener) {
        EMClient.getInstance().chatManager().addMessageListener(listener);
    }

    public static void removeMessageListener(EMMessageListener listener) {
        EMClient.getInstance().chatManager().removeMessageListener(listener);
    }

    public static void addGroupChangeListener(EMGroupChangeListener listener) {
        EMClient.getInstance().groupManager().addGroupChangeListener(listener);
    }

    public static void removeGroupChangeListener(EMGroupChangeListener listener) {
        EMClient.getInstance().groupManager().removeGroupChangeListener(listener);
    }

    public static void sendMessage(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * The chat's resend sets a failed message back to CREATE and hands it here: such a message is
     * sent again; any other is stored as it is.
     */
    public static void saveMessage(EMMessage message) {
        // Only CREATE is sent again. Every other status is only stored.
        if (message.status() == EMMessage.Status.CREATE) {
            EMClient.getInstance().chatManager().sendMessage(message);
        } else {
            EMClient.getInstance().chatManager().saveMessage(message);
        }
    }

    /**
     * Stores a message made on this device (such as a match notice) in its conversation.
     */
    public static void recordMessage(EMMessage message) {
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    public static void deleteConversation(String userName, boolean deleteMessages) {
        EMClient.getInstance().chatManager().deleteConversation(userName, deleteMessages);
    }

    public static void clearChatHistory(String userName) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName);
        // If the user has no conversation, nothing happens.
        if (conversation != null) {
            conversation.clearAllMessages();
        }
    }

    /**
     * A group the user can no longer chat in (left or dissolved) is dropped from the joined
     * groups.
     */
    public static void setGroupInvalid(String groupId, boolean invalid) {
        MyChatGroup group = findMyChatGroup(groupId);
        // Calling with invalid false does nothing, and so does a group that is not found.
        if (invalid && group != null) {
            // The lookup uses the IM group id, but the deletion uses the server's cgId.
            LocalDataStore.deleteMyChatGroup(group.getCgId());
        }
    }

    /**
     * A joined chat group by its IM group id (the group's loopMsgId; its cgId is the server's id).
     */
    private static MyChatGroup findMyChatGroup(String groupId) {
        // limit(1) makes unique() return the first match or null, rather than failing on
        // duplicates.
        return DbManager.getSession(AppContext.getInstance()).getMyChatGroupDao().queryBuilder()
                .where(MyChatGroupDao.Properties.LoopMsgId.eq(groupId)).limit(1).unique();
    }

    /**
     * Name and avatar of a joined chat group, or null when it is not among the joined groups.
     */
    public static ChatUser getGroupChatUser(String groupId) {
        MyChatGroup group = findMyChatGroup(groupId);
        if (group == null) {
            return null;
        }
        ChatUser user = new ChatUser();
        // The ChatUser carries the IM group id, not cgId.
        user.setUserId(groupId);
        user.setNickName(group.getName());
        user.setAvatar(group.getAvatar());
        return user;
    }

    public static void onFriendRequested(final String userId, final String reason) {
        runContactAction(new ContactAction() {
            @Override
            public void run() throws HyphenateException {
                // Sends a friend request with the given reason.
                EMClient.getInstance().contactManager().addContact(userId, reason);
            }
        });
    }

    public static void onFriendStateQueried(final String userId) {
        runContactAction(new ContactAction() {
            @Override
            public void run() throws HyphenateException {
                // Accepts the pending invitation from userId.
                EMClient.getInstance().contactManager().acceptInvitation(userId);
            }
        });
    }

    public static void onFriendRequestRemoved(final String userId) {
        runContactAction(new ContactAction() {
            @Override
            public void run() throws HyphenateException {
                // Declines the pending invitation from userId.
                EMClient.getInstance().contactManager().declineInvitation(userId);
            }
        });
    }

    public static void onFriendDeleted(final String userId) {
        runContactAction(new ContactAction() {
            @Override
            public void run() throws HyphenateException {
                EMClient.getInstance().contactManager().deleteContact(userId);
            }
        });
    }

    public static void onUserBlacklisted(final String userId) {
        runContactAction(new ContactAction() {
            @Override
            public void run() throws HyphenateException {
                // The second argument is passed to the SDK as true.
                EMClient.getInstance().contactManager().addUserToBlackList(userId, true);
            }
        });
    }

    public static void onUserUnblacklisted(final String userId) {
        runContactAction(new ContactAction() {
            @Override
            public void run() throws HyphenateException {
                EMClient.getInstance().contactManager().removeUserFromBlackList(userId);
            }
        });
    }

    /**
     * Lets each contact call throw the checked HyphenateException, which runContactAction then
     * catches.
     */
    private interface ContactAction {
        void run() throws HyphenateException;
    }

    /**
     * Contact calls may block, so they run off the calling (main) thread; a failure leaves the IM
     * contacts as they were.
     */
    private static void runContactAction(final ContactAction action) {
        // Every action gets its own new thread. Two calls made one after another are not ordered,
        // so they may reach the service in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    action.run();
                } catch (HyphenateException e) {
                    // Only HyphenateException is caught. It is printed and not retried.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
