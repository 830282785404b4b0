package com.solbedor.xgs.presentation.ui.redenvelope;

/**
 * Delivery status of a message.
 */
public enum SimulateMessage$Status {
    /** Message is still being received */
    RECEIVING,
    /** Message has been delivered */
    SUCCESS
}
