/*
 * Holds one entry of the activity centre list, filled through plain setters. The LinkType enum
 * gives the server strings that linkType is compared against.
 */
package com.solbedor.xgs.data.bean;

/**
 * One entry of the activity centre list: a title, an image and the link it opens.
 */
public class ActCenter {

    /**
     * Kinds of link an entry can open; toString gives the value the server sends in linkType.
     */
    public enum LinkType {
        /**
         * Each constant carries the exact string the server uses, for example TALK is "app_talk".
         */
        H5("h5_link"), TALK("app_talk"), TOPIC("app_topic"), GROUP("app_group");

        private final String value;

        LinkType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Returns the wire value, not the constant name. Compare linkType with toString(),
            // because name() gives "TALK" rather than "app_talk".
            return value;
        }
    }

    private String title;
    private String imgUrl;
    private int timeStatus;
    /**
     * Kept as the raw server string, so a value no LinkType matches is kept as it is.
     */
    private String linkType;
    private String linkValue;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getTimeStatus() {
        return timeStatus;
    }

    public void setTimeStatus(int timeStatus) {
        this.timeStatus = timeStatus;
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
