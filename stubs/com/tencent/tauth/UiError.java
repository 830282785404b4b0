/*
 * Stand-in for the Tencent QQ SDK's com.tencent.tauth.UiError (not served): the error passed to
 * IUiListener.onError. The stand-in Tencent never reports one.
 */
package com.tencent.tauth;

public class UiError {
}
