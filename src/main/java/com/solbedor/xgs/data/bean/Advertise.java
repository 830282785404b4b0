/*
 * Holds one banner advert, a plain bean with only accessors.
 */
package com.solbedor.xgs.data.bean;

/**
 * One banner advert: its image and the link it opens (linkType app_talk, h5_link, app_topic or
 * app_group, with linkValue the talk name, URL, topic id or group id).
 */
public class Advertise {

    private String imgUrl;
    /**
     * Kept as a raw string. linkValue must be read according to it, for example as a URL for
     * h5_link.
     */
    private String linkType;
    private String linkValue;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public void setLinkValue(String linkValue) {
        this.linkValue = linkValue;
    }
}
