/*
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (not served): the handle to
 * the WeChat app. See WXAPIFactory for what the stand-in answers.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
