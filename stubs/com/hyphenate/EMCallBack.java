package com.hyphenate;

/**
 * Stand-in for the Hyphenate 3 SDK's com.hyphenate.EMCallBack: the result of an asynchronous
 * operation (login, logout, sending a message). The local replacement calls it on the thread that
 * started the operation.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
