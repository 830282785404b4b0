/*
 * Single-method contract: share data and a file, answering through a JsCallback.
 */
package com.solbedor.xgs.presentation.module.hybird;

public interface WebShareCallback {
    void share(String data, String file, final JsCallback cb);
}
