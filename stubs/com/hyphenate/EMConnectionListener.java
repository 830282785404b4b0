package com.hyphenate;

/**
 * Stand-in for the Hyphenate 3 SDK's com.hyphenate.EMConnectionListener. The local replacement
 * has no server connection to lose: it reports onConnected when a user logs in (and to a listener
 * added while a user is logged in) and never reports onDisconnected.
 */
public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
