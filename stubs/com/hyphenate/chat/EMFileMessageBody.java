package com.hyphenate.chat;

import java.io.File;

/**
 * Stand-in for the Hyphenate 3 SDK's com.hyphenate.chat.EMFileMessageBody: the base of the bodies
 * that carry a file. With no server to upload to, the file's own path serves as its local and
 * its remote address, so the receiving side reads the same file.
 */
public abstract class EMFileMessageBody extends EMMessageBody {

    private final String localUrl;
    private final String remoteUrl;

    EMFileMessageBody(File file) {
        this.localUrl = file == null ? null : file.getAbsolutePath();
        this.remoteUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }
}
