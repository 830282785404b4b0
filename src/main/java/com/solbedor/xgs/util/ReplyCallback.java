/*
 * Receives a reply's result on the main thread from ReplyApi.
 */
package com.solbedor.xgs.util;

/**
 * 回复回调
 */
public interface ReplyCallback {
    void onSuccess(String reply);
    void onFailure();
}
