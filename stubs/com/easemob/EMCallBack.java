package com.easemob;

/**
 * Stand-in for the Easemob 2 SDK's com.easemob.EMCallBack: the result of an asynchronous
 * operation (login). The local replacement calls it on the thread that started the operation.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
