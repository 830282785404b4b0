package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate 3 SDK's com.hyphenate.chat.EMCmdMessageBody: the action of a CMD
 * (command) message. CMD messages are handed to EMMessageListener.onCmdMessageReceived and are not
 * kept in a conversation.
 */
public class EMCmdMessageBody extends EMMessageBody {

    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    @Override
    public String toString() {
        return "cmd:" + action;
    }
}
