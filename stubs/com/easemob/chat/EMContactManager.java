package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

/**
 * Stand-in for the Easemob 2 SDK's com.easemob.chat.EMContactManager, as the older screens call
 * it: contacts and blacklist of the logged-in user. It hands on to the Hyphenate 3 stand-in's
 * contact manager (com.hyphenate.chat.EMContactManager), turning its exceptions into
 * EaseMobException.
 */
public class EMContactManager {

    private static EMContactManager instance;

    public static synchronized EMContactManager getInstance() {
        if (instance == null) {
            instance = new EMContactManager();
        }
        return instance;
    }

    private EMContactManager() {
    }

    public void addContact(String username, String reason) throws EaseMobException {
        try {
            EMClient.getInstance().contactManager().addContact(username, reason);
        } catch (HyphenateException e) {
            throw wrap(e);
        }
    }

    public void deleteContact(String username) throws EaseMobException {
        try {
            EMClient.getInstance().contactManager().deleteContact(username);
        } catch (HyphenateException e) {
            throw wrap(e);
        }
    }

    public void addUserToBlackList(String username, boolean both) throws EaseMobException {
        try {
            EMClient.getInstance().contactManager().addUserToBlackList(username, both);
        } catch (HyphenateException e) {
            throw wrap(e);
        }
    }

    public void deleteUserFromBlackList(String username) throws EaseMobException {
        try {
            EMClient.getInstance().contactManager().removeUserFromBlackList(username);
        } catch (HyphenateException e) {
            throw wrap(e);
        }
    }

    public List<String> getContactUserNames() throws EaseMobException {
        try {
            return EMClient.getInstance().contactManager().getAllContactsFromServer();
        } catch (HyphenateException e) {
            throw wrap(e);
        }
    }

    private static EaseMobException wrap(HyphenateException e) {
        return new EaseMobException(e.getErrorCode(), e.getMessage());
    }
}
