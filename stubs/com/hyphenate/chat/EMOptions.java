package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate 3 SDK's com.hyphenate.chat.EMOptions, passed to EMClient.init. The
 * only setting the local replacement acts on is whether a contact invitation is accepted at once;
 * here it is off unless set, so invitations wait for acceptInvitation/declineInvitation.
 */
public class EMOptions {

    private boolean acceptInvitationAlways;

    public void setAcceptInvitationAlways(boolean value) {
        this.acceptInvitationAlways = value;
    }

    public boolean getAcceptInvitationAlways() {
        return acceptInvitationAlways;
    }
}
