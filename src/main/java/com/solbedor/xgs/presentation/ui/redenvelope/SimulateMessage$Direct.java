package com.solbedor.xgs.presentation.ui.redenvelope;

/**
 * Direction of a message in the conversation.
 */
public enum SimulateMessage$Direct {
    /** Message sent by the user */
    SEND,
    /** Message received by the user */
    RECEIVE
}
