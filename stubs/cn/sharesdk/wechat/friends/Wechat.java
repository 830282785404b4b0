/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat platform (ShareSDK is not served). No account of it
 * is ever signed in here; OnekeyShare offers it in its platform list.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
