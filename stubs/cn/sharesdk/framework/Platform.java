/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (ShareSDK is not served): one share
 * platform, known by its name. The platform classes in cn.sharesdk.* extend it.
 */
package cn.sharesdk.framework;

public abstract class Platform {

    /**
     * ShareSDK's Platform also has share and authorize; this one has only getName.
     */
    public abstract String getName();
}
