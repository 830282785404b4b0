/*
 * The class holds data and has no logic. Every field is 0 or null until the parser sets it, so an
 * absent itemId reads as 0.
 */
package com.solbedor.xgs.presentation.module.hybird;

/**
 * One item of the menu a web page asks for (fastjson fills the public fields): its id (0 WeChat,
 * 1 WeChat moments, 2 copy link, 3 open in browser), title and page url, and what a share sends:
 * link, title, description and image.
 */
public class MenuItem2 {
    public int itemId;
    public String title;
    public String url;
    public String link;
    public String shareTitle;
    public String shareDesc;
    public String shareImage;
}
