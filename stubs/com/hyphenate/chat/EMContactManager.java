/*
 * Every request is settled at once in process under the EMClient lock, and the events it causes
 * are collected and handed to the listeners on the calling thread before the method returns,
 * whereas the real SDK sends each request to the IM server and reports events later as the server
 * pushes them.
 */
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate 3 SDK's com.hyphenate.chat.EMContactManager
 * (EMClient.contactManager()): contacts, invitations and blacklist of the logged-in user, kept in
 * process in each user's account.
 * <p>
 * addContact leaves an invitation with the other user, who hears onContactInvited (at once if
 * logged in here, else at the next login); acceptInvitation makes both contacts (the invitee hears
 * onContactAdded, the inviter onContactAgreed and onContactAdded); declineInvitation tells the
 * inviter onContactRefused; deleteContact tells both onContactDeleted. With
 * EMOptions.setAcceptInvitationAlways(true) an invitation is accepted at once.
 */
public class EMContactManager {

    static final int ADDED = 0;
    static final int DELETED = 1;
    static final int INVITED = 2;
    static final int AGREED = 3;
    static final int REFUSED = 4;

    /** One contact event for a user's listeners. */
    static final class ContactEvent {
        final int kind;
        final String username;
        final String reason;

        ContactEvent(int kind, String username, String reason) {
            this.kind = kind;
            this.username = username;
            this.reason = reason;
        }
    }

    private final EMClient client;
    private final List<EMContactListener> listeners = new CopyOnWriteArrayList<EMContactListener>();

    EMContactManager(EMClient client) {
        this.client = client;
    }

    public void setContactListener(EMContactListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeContactListener(EMContactListener listener) {
        listeners.remove(listener);
    }

    public void addContact(String username, String reason) throws HyphenateException {
        List<ContactEvent> now = new ArrayList<ContactEvent>();
        synchronized (client) {
            String user = loggedInUser();
            checkOther(user, username);
            if (client.options().getAcceptInvitationAlways()) {
                answer(username, user, true, now);
            } else {
                client.account(username).invitations.put(user, reason);
                post(username, new ContactEvent(INVITED, user, reason), now);
            }
        }
        fire(now);
    }

    public void acceptInvitation(String username) throws HyphenateException {
        List<ContactEvent> now = new ArrayList<ContactEvent>();
        synchronized (client) {
            String user = loggedInUser();
            checkOther(user, username);
            answer(user, username, true, now);
        }
        fire(now);
    }

    public void declineInvitation(String username) throws HyphenateException {
        List<ContactEvent> now = new ArrayList<ContactEvent>();
        synchronized (client) {
            String user = loggedInUser();
            checkOther(user, username);
            answer(user, username, false, now);
        }
        fire(now);
    }

    public void deleteContact(String username) throws HyphenateException {
        List<ContactEvent> now = new ArrayList<ContactEvent>();
        synchronized (client) {
            String user = loggedInUser();
            checkOther(user, username);
            client.account(user).contacts.remove(username);
            client.account(username).contacts.remove(user);
            post(user, new ContactEvent(DELETED, username, null), now);
            post(username, new ContactEvent(DELETED, user, null), now);
        }
        fire(now);
    }

    /**
     * Blocks the user's messages to the logged-in user; with both, the logged-in user's messages
     * no longer reach that user either.
     */
    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        synchronized (client) {
            String user = loggedInUser();
            checkOther(user, username);
            client.account(user).blacklist.put(username, both);
        }
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        synchronized (client) {
            String user = loggedInUser();
            checkOther(user, username);
            client.account(user).blacklist.remove(username);
        }
    }

    /**
     * Copies the in-process contact set of the logged-in user, with no server round trip as in the
     * real SDK.
     */
    public List<String> getAllContactsFromServer() throws HyphenateException {
        synchronized (client) {
            return new ArrayList<String>(client.account(loggedInUser()).contacts);
        }
    }

    // ----- under the client's lock -----

    private String loggedInUser() throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return user;
    }

    private static void checkOther(String user, String username) throws HyphenateException {
        if (username == null || username.length() == 0) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "username is empty");
        }
        if (username.equals(user)) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "username is the logged-in user");
        }
    }

    private void answer(String invitee, String inviter, boolean accept, List<ContactEvent> now) {
        client.account(invitee).invitations.remove(inviter);
        if (accept) {
            client.account(invitee).contacts.add(inviter);
            client.account(inviter).contacts.add(invitee);
            post(invitee, new ContactEvent(ADDED, inviter, null), now);
            post(inviter, new ContactEvent(AGREED, invitee, null), now);
            post(inviter, new ContactEvent(ADDED, invitee, null), now);
        } else {
            post(inviter, new ContactEvent(REFUSED, invitee, null), now);
        }
    }

    /** An event for the logged-in user goes to the listeners now; one for another user waits for its login. */
    private void post(String username, ContactEvent event, List<ContactEvent> now) {
        if (username.equals(client.getCurrentUser())) {
            now.add(event);
        } else {
            client.account(username).pendingEvents.add(event);
        }
    }

    /** Tells the listeners; called without the client's lock. */
    void fire(List<ContactEvent> events) {
        if (events == null) {
            return;
        }
        for (ContactEvent event : events) {
            for (EMContactListener listener : listeners) {
                switch (event.kind) {
                    case ADDED:
                        listener.onContactAdded(event.username);
                        break;
                    case DELETED:
                        listener.onContactDeleted(event.username);
                        break;
                    case INVITED:
                        listener.onContactInvited(event.username, event.reason);
                        break;
                    case AGREED:
                        listener.onContactAgreed(event.username);
                        break;
                    default:
                        listener.onContactRefused(event.username);
                        break;
                }
            }
        }
    }
}
