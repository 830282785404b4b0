/*
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (not served).
 * The WeChat app is never installed here: registering the app and sending a sign-in or share
 * request both answer false, and no request reaches anyone.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
