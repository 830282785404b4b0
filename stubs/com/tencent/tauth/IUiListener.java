/*
 * Stand-in for the Tencent QQ SDK's com.tencent.tauth.IUiListener (not served): the result of a
 * QQ share or sign-in.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
