/*
 * Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ platform (ShareSDK is not served). No account of it
 * is ever signed in here; OnekeyShare offers it in its platform list.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
