/*
 * Fastjson-mapped holder for the single refresh token of a WeChat authorization.
 */
package com.solbedor.xgs.wxapi;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The WeChat authorization that comes with a login (LoginPackage.wx_data); the app keeps its
 * refresh token ("refresh_token") to renew the WeChat login.
 */
public class WeiXinAuth {

    /**
     * Maps the JSON key refresh_token onto the camel-case field, both when reading and when
     * writing.
     */
    @JSONField(name = "refresh_token")
    private String refreshToken;

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
