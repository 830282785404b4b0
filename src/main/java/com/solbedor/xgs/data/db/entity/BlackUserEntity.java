/*
 * Serializable bean for one blacklisted user, holding user_id, nickname and user_head as plain
 * strings set one by one through setters; nothing checks them, so any may be null.
 */
package com.solbedor.xgs.data.db.entity;

import java.io.Serializable;

/**
 * A user on the current user's blacklist.
 */
public class BlackUserEntity implements Serializable {

    /**
     * Fixed so serialized copies keep matching this class after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String user_id;
    private String nickname;
    private String user_head;

    public BlackUserEntity() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }
}
