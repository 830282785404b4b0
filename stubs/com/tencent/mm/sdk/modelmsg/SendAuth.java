/*
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelmsg.SendAuth (not served): the WeChat
 * sign-in request.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
