/*
 * Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone platform (ShareSDK is not served). No account of it
 * is ever signed in here; OnekeyShare offers it in its platform list.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
