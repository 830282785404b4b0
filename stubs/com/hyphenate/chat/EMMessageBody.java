package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate 3 SDK's com.hyphenate.chat.EMMessageBody: the content of an
 * EMMessage (text, image, voice, command).
 */
public abstract class EMMessageBody {
}
