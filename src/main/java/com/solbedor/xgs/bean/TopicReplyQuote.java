/*
 * Data holder for a quoted reply, read by getTopicQuote from JSON and changeable through setters.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The reply a reply quotes: its id, text and author.
 */
public class TopicReplyQuote implements Serializable {

    private static final long serialVersionUID = 1L;
    private String cid;
    private String con;
    private String nickname;
    private String userId;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public static TopicReplyQuote getTopicQuote(JSONObject json) {
        TopicReplyQuote mItem = new TopicReplyQuote();
        // Missing keys give empty strings.
        mItem.cid = json.optString("cid");
        mItem.con = json.optString("con");
        mItem.nickname = json.optString("nickname");
        // The JSON key is user_id while the field is userId; the other three keys match their
        // field names.
        mItem.userId = json.optString("user_id");
        return mItem;
    }
}
