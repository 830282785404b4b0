package com.solbedor.xgs.presentation.module.hybird;

/**
 * Answers a web page's call into the app (see BridgeWebView): the handler passes its reply as a
 * string, which goes back to the page.
 */
public interface JsCallback {

    void onCallBack(String data);
}
