/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.BaseRequest (not served): a request
 * sent through IWeiboShareAPI.sendRequest, with its transaction id.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    public String transaction;
}
