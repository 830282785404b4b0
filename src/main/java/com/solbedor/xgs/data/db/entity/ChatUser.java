/*
 * Bean holding a chat partner's userId, nickName and avatar as plain strings, set through setters
 * after the no-argument constructor; nothing checks them, so any may be null.
 */
package com.solbedor.xgs.data.db.entity;

/**
 * Name and avatar of a chat partner, kept for the conversation list.
 */
public class ChatUser {

    private String userId;
    private String nickName;
    private String avatar;

    public ChatUser() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
