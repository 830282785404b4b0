/*
 * Holds a featured community member: id, title, description, avatar URL, and like and reply
 * counts. It is Serializable, so it can be passed whole between screens.
 */
package com.solbedor.xgs.data.bean;

import java.io.Serializable;

/**
 * A featured community member shown in the figure list and shared from its web page.
 */
public class FigureUser implements Serializable {

    /**
     * Changing serialVersionUID makes copies serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    /**
     * title is public as well as having a getter and setter, so it can be changed directly without
     * the setter.
     */
    public String title;
    private String desc;
    private String headUrl;
    private int likeCount;
    private int replyCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }
}
