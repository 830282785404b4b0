/*
 * Posts the given user id to the URL as the single "user_id" parameter through the shared
 * HttpClient, and the callback receives the reply.
 */
package com.solbedor.xgs.presentation.module.im.ui;

import com.solbedor.xgs.data.request.HttpClient;
import com.solbedor.xgs.data.request.ParamsBuilder;
import com.solbedor.xgs.data.request.RequestCallback;

public class DefaultRequestSender implements RequestSender {
    @Override
    public void send(String url, String userId, RequestCallback callback) {
        HttpClient.getInstance().post(url, new ParamsBuilder().addParam("user_id", userId).build().getParams(), callback);
    }
}
