package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Stand-in for the Easemob 2 SDK's com.easemob.chat.EMChatManager, as the older screens call it:
 * login, conversations, nickname, and answering contact invitations. It hands on to the Hyphenate
 * 3 stand-in (com.hyphenate.chat.EMClient), so both generations share one in-process user,
 * conversations and contacts.
 */
public class EMChatManager {

    private static EMChatManager instance;

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    private EMChatManager() {
    }

    /**
     * Logs the user in; when that user is logged in already, reports success at once.
     */
    public void login(String username, String password, final EMCallBack callback) {
        EMClient client = EMClient.getInstance();
        if (username != null && username.equals(client.getCurrentUser())) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        client.login(username, password, new com.hyphenate.EMCallBack() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    public void loadAllConversations() {
        EMClient.getInstance().chatManager().loadAllConversations();
    }

    public boolean updateCurrentUserNick(String nick) {
        return EMClient.getInstance().updateCurrentUserNick(nick);
    }

    /**
     * Called when a screen comes to the front. The stand-in shows no notifications of its own,
     * so there is nothing to clear.
     */
    public void activityResumed() {
    }

    /**
     * Removes every message of the conversation with username; false when there is none.
     */
    public boolean clearConversation(String username) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
        if (conversation == null) {
            return false;
        }
        conversation.clearAllMessages();
        return true;
    }

    public void acceptInvitation(String username) throws EaseMobException {
        try {
            EMClient.getInstance().contactManager().acceptInvitation(username);
        } catch (HyphenateException e) {
            throw new EaseMobException(e.getErrorCode(), e.getMessage());
        }
    }

    public void refuseInvitation(String username) throws EaseMobException {
        try {
            EMClient.getInstance().contactManager().declineInvitation(username);
        } catch (HyphenateException e) {
            throw new EaseMobException(e.getErrorCode(), e.getMessage());
        }
    }
}
