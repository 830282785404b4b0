package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate 3 SDK's com.hyphenate.chat.EMGroup (EMGroupManager.getGroup): a chat
 * group as the IM service knows it, here only its owner's user name.
 */
public class EMGroup {

    private final String owner;

    EMGroup(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }
}
