/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.exception.WeiboException (not served): the
 * error passed to WeiboAuthListener.onWeiboException. The stand-in SDK never reports one.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
