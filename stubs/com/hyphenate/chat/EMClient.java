package com.hyphenate.chat;

import android.content.Context;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate 3 SDK's com.hyphenate.chat.EMClient: a local IM client with no
 * server. It keeps, in process, an account per user (password, conversations, contacts,
 * blacklist, invitations), the logged-in user, and the chat, contact and group managers. The first
 * login of a user name opens its account with that password; later logins must give the same
 * password. Callbacks and listeners are called on the calling thread.
 */
public class EMClient {

    private static EMClient instance;

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    private final Map<String, EMAccount> accounts = new HashMap<String, EMAccount>();
    /** What is kept while nobody is logged in. */
    private final EMAccount guest = new EMAccount(null);
    private String currentUser;
    private EMOptions options = new EMOptions();
    private boolean debugMode;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();

    private EMClient() {
    }

    /**
     * Takes the options. Everything is kept in process, so nothing is set up for the context.
     */
    public synchronized void init(Context context, EMOptions options) {
        this.options = options == null ? new EMOptions() : options;
        log("init");
    }

    public synchronized void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void login(String username, String password, EMCallBack callback) {
        int error = 0;
        String reason = null;
        List<EMContactManager.ContactEvent> pending = null;
        synchronized (this) {
            if (username == null || username.length() == 0) {
                error = EMError.INVALID_USER_NAME;
                reason = "username is empty";
            } else if (password == null || password.length() == 0) {
                error = EMError.INVALID_PASSWORD;
                reason = "password is empty";
            } else if (currentUser != null) {
                error = EMError.USER_ALREADY_LOGIN;
                reason = "user " + currentUser + " is already logged in";
            } else {
                EMAccount account = account(username);
                // An unknown user name gets an account with the given password here. The SDK
                // instead fails the login of a user that was never registered with the server.
                if (account.password == null) {
                    account.password = password;
                }
                if (!account.password.equals(password)) {
                    error = EMError.USER_AUTHENTICATION_FAILED;
                    reason = "wrong password";
                } else {
                    currentUser = username;
                    pending = new ArrayList<EMContactManager.ContactEvent>(account.pendingEvents);
                    account.pendingEvents.clear();
                }
            }
        }
        if (error != 0) {
            log("login " + username + " failed: " + reason);
            if (callback != null) {
                callback.onError(error, reason);
            }
            return;
        }
        log("login " + username);
        if (callback != null) {
            callback.onSuccess();
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        contactManager.fire(pending);
    }

    /**
     * Logs the current user out; the account and its conversations stay for the next login.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        // unbindToken is ignored here. In the SDK it decides whether the device's push token is
        // unbound on logout.
        synchronized (this) {
            log("logout " + currentUser);
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /**
     * Sets the logged-in user's nickname; false when nobody is logged in or the nickname is empty.
     */
    public synchronized boolean updateCurrentUserNick(String nickname) {
        if (currentUser == null || nickname == null || nickname.length() == 0) {
            return false;
        }
        account(currentUser).nick = nickname;
        return true;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /**
     * Adds the listener; while a user is logged in it hears onConnected at once.
     */
    public void addConnectionListener(EMConnectionListener listener) {
        if (listener == null || connectionListeners.contains(listener)) {
            return;
        }
        connectionListeners.add(listener);
        if (isLoggedInBefore()) {
            listener.onConnected();
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    // ----- in-process state, used by the managers under this object's lock -----

    /** The account of a user name, opened on first use. */
    EMAccount account(String username) {
        EMAccount account = accounts.get(username);
        if (account == null) {
            account = new EMAccount(username);
            accounts.put(username, account);
        }
        return account;
    }

    /** The account of a user name, or null when it was never used. */
    EMAccount existingAccount(String username) {
        return accounts.get(username);
    }

    /** The logged-in user's account, or what is kept while nobody is logged in. */
    EMAccount currentAccount() {
        return currentUser == null ? guest : account(currentUser);
    }

    EMOptions options() {
        return options;
    }

    void log(String text) {
        if (debugMode) {
            Log.d("EMClient", text);
        }
    }
}
