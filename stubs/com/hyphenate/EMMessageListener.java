package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Stand-in for the Hyphenate 3 SDK's com.hyphenate.EMMessageListener. The program implements it
 * twice, against two SDK releases: one names the read/delivery acks onMessageRead and
 * onMessageDelivered, the other onMessageReadAckReceived and onMessageDeliveryAckReceived. Both
 * pairs are here as default methods and the local replacement calls both names of an ack.
 * Received messages reach onMessageReceived (CMD messages onCmdMessageReceived) through
 * EMChatManager.deliverMessages.
 */
public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);

    default void onMessageRead(List<EMMessage> messages) {
    }

    default void onMessageDelivered(List<EMMessage> messages) {
    }

    default void onMessageReadAckReceived(List<EMMessage> messages) {
    }

    default void onMessageDeliveryAckReceived(List<EMMessage> messages) {
    }
}
