package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate 3 SDK's com.hyphenate.chat.EMTextMessageBody: the text of a TXT
 * message. toString() gives the text, which the notification ticker shows.
 */
public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
