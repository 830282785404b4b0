/*
 * Data holder for one advert read from the server's JSON; with no setters, getAdvertise is the
 * only way its fields get values.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One banner advert of the topic list: its title, picture and the page it opens.
 */
public class Advertise implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name; //广告标题
    private String imgurl; //广告图片
    private String linkurl; //广告链接

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getLinkurl() {
        return linkurl;
    }

    /**
     * Missing keys give empty strings, not null, so callers need no null checks on these fields.
     */
    public static Advertise getAdvertise(JSONObject json) {
        Advertise mItem = new Advertise();
        mItem.name = json.optString("name");
        mItem.imgurl = json.optString("imgurl");
        mItem.linkurl = json.optString("linkurl");
        return mItem;
    }
}
