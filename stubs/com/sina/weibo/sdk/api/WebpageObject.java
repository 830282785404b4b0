/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.WebpageObject (not served): a shared web
 * page.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject {

    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;
    public String actionUrl;
    public String defaultText;
}
