package com.hyphenate;

import java.util.List;

/**
 * Stand-in for the Hyphenate 3 SDK's com.hyphenate.EMGroupChangeListener, with the callbacks the
 * program implements. The local replacement keeps no group membership, so nothing fires them;
 * EMGroupManager only keeps the registered listeners.
 */
public interface EMGroupChangeListener {

    void onInvitationReceived(String groupId, String groupName, String inviter, String reason);

    void onJoinGroupRequestReceived(String groupId, String applyer, String reason);

    void onGroupDestroyed(String groupId, String groupName);

    void onInvitationAccepted(String groupId, String inviter, String reason);

    void onInvitationDeclined(String groupId, String invitee, String reason);

    void onMuteListAdded(String groupId, List<String> mutes, long muteExpire);

    void onMuteListRemoved(String groupId, List<String> mutes);

    void onAdminAdded(String groupId, String administrator);

    void onAdminRemoved(String groupId, String administrator);

    void onOwnerChanged(String groupId, String oldOwner, String newOwner);

    void onApplicationReceived(String groupId, String groupName, String applyer, String reason);

    void onApplicationAccept(String groupId, String groupName, String accepter);

    void onApplicationDeclined(String groupId, String groupName, String decliner, String reason);
}
