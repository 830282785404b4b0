package com.hyphenate;

/**
 * Stand-in for the Hyphenate 3 SDK's com.hyphenate.EMContactListener: contact events of the
 * logged-in user (see com.hyphenate.chat.EMContactManager for when each one is fired).
 */
public interface EMContactListener {

    void onContactAdded(String username);

    void onContactDeleted(String username);

    void onContactInvited(String username, String reason);

    void onContactAgreed(String username);

    void onContactRefused(String username);
}
