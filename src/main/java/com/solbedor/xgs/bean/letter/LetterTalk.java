/*
 * Holds one message of a letter thread and builds it from JSON, with plain accessors so it can
 * also be filled by hand.
 */
package com.solbedor.xgs.bean.letter;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One message in a letter thread: its id, text, sender (letter-service user id) and time.
 */
public class LetterTalk implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String content;
    private String senderId;
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Uses only opt getters, so it never throws. Missing keys give empty strings and a time of 0.
     */
    public static LetterTalk getLetterTalk(JSONObject json) {
        LetterTalk mItem = new LetterTalk();
        mItem.id = json.optString("id");
        mItem.content = json.optString("content");
        mItem.senderId = json.optString("senderId");
        mItem.time = json.optLong("time");
        return mItem;
    }
}
