/*
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (not served): a request
 * sent to WeChat through IWXAPI.sendReq, with its transaction id.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
