package com.solbedor.xgs.presentation.module.hybird;

/**
 * The answer channel of a web page's call (WebShareCallback.share); nothing in the app answers.
 */
public interface JsCallback {
}
