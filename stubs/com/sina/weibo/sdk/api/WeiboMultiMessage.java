/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.WeiboMultiMessage (not served): the message
 * of a Weibo share request.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
}
