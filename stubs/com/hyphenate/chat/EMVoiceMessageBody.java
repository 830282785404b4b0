package com.hyphenate.chat;

import java.io.File;

/**
 * Stand-in for the Hyphenate 3 SDK's com.hyphenate.chat.EMVoiceMessageBody: a recorded voice file
 * and its length in seconds.
 */
public class EMVoiceMessageBody extends EMFileMessageBody {

    private final int length;

    public EMVoiceMessageBody(File voiceFile, int timeLength) {
        super(voiceFile);
        this.length = timeLength;
    }

    public int getLength() {
        return length;
    }

    @Override
    public String toString() {
        return "voice:" + length;
    }
}
