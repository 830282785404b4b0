/*
 * Turns an OkHttp callback into a single NotifyInfo post. onResponse sorts each reply: a status
 * other than 2xx closes the body and reports that status, a body that cannot be read reports 0,
 * and a body that is read is stored and posted. Transport errors also report 0. Every failure path
 * ends in onFailure(IntBox), so a subclass that overrides it sees all of them.
 */
package com.solbedor.xgs.data.request;

import com.solbedor.xgs.domain.event.IntBox;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * OkHttp callback that reports a ServerApi request on the event bus: a successful response puts
 * its body into the NotifyInfo's text and marks it visible, a failure leaves it invisible, and in
 * both cases the NotifyInfo is posted. Both run on OkHttp's thread; subscribers take the event in
 * onEventMainThread(NotifyInfo). Subclasses may override onResponse and onFailure(IntBox).
 */
public class ResponseCallback implements Callback {

    /**
     * This is null when built with no argument. Then nothing is ever posted, and only an
     * overriding subclass reacts.
     */
    private final NotifyInfo info;

    public ResponseCallback() {
        this(null);
    }

    public ResponseCallback(NotifyInfo info) {
        this.info = info;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        onFailure(new IntBox(0));
    }

    @Override
    public void onResponse(Response response) throws IOException {
        if (!response.isSuccessful()) {
            // Closing the unread body frees the connection before the status is reported.
            response.body().close();
            onFailure(new IntBox(response.code()));
            return;
        }
        String body;
        try {
            body = response.body().string();
        } catch (IOException e) {
            onFailure(new IntBox(0));
            return;
        }
        if (info != null) {
            info.text = body;
            info.visible = true;
            EventBusHelper.post(info);
        }
    }

    /**
     * The request failed: e.value is the HTTP status, or 0 when no response arrived.
     */
    public void onFailure(IntBox e) {
        if (info != null) {
            info.visible = false;
            EventBusHelper.post(info);
        }
    }
}
