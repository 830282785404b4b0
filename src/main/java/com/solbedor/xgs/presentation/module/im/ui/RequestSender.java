/*
 * Sends a user id to a URL, and the given RequestCallback receives the outcome.
 */
package com.solbedor.xgs.presentation.module.im.ui;

import com.solbedor.xgs.data.request.RequestCallback;

public interface RequestSender{
    void send(String url, String userId, RequestCallback callback);
}
