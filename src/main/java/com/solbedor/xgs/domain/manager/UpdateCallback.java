/*
 * Gets the update-check response on the HTTP client's callback thread and posts the body to
 * UpdateHandler, which runs it on the looper where checkUpdate created the handler.
 */
package com.solbedor.xgs.domain.manager;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

final class UpdateCallback implements Callback {
    final UpdateHandler handler;

    UpdateCallback(UpdateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // A failed request clears both flags, so a later checkUpdate can try again.
        AppUpdater.downloading = false;
        AppUpdater.checking = false;
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // Cleared first, so the flag is reset even if reading the body throws.
        AppUpdater.checking = false;
        if (response.isSuccessful()) {
            String json = response.body().string();
            Message msg = handler.obtainMessage();
            // UpdateHandler reads only obj and never branches on this value.
            msg.what = 1;
            msg.obj = json;
            handler.sendMessage(msg);
        } else response.body().close();
    }
}
