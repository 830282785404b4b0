package com.solbedor.xgs.presentation.ui.redenvelope;

/**
 * Model class representing a chat message in the simulation.
 */
public class SimulateMessage {

    // ------- Fields -------

    /** Message direction: SEND or RECEIVE */
    public Direct direction;

    /** Text content of the message */
    public String content;

    /** Message time text */
    public String time;

    /** Sender identifier / label */
    public String sender;

    /** Delivery status */
    public Status status;

    // ------- Setters -------

    public void setDirection(Direct direction) {
        // Fields are public, so these setters are one way to fill a message, not the only one.
        // None of them checks its argument, so null is stored as given.
        this.direction = direction;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Delivery status of a message.
     */
    public static enum Status {
        /** Message is still being received */
        RECEIVING,
        /** Message has been delivered */
        SUCCESS
    }

    /**
     * Direction of a message in the conversation.
     */
    public static enum Direct {
        /** Message sent by the user */
        SEND,
        /** Message received by the user */
        RECEIVE
    }
}
