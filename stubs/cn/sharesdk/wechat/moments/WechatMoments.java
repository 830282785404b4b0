/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments platform (ShareSDK is not served). No account of it
 * is ever signed in here; OnekeyShare offers it in its platform list.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
