/*
 * Serializable bean for one friend request, filled through setters: the sender's user_id, fid,
 * nickname and user_head, the message in con, the time it came and its status.
 */
package com.solbedor.xgs.data.db.entity;

import java.io.Serializable;

/**
 * A friend request to the current user: who sent it, the message, when, and status 1 once
 * accepted.
 */
public class FriendInviteEntity implements Serializable {

    /**
     * Fixed so serialized copies keep matching the class after compatible changes.
     */
    private static final long serialVersionUID = 1L;
    private String user_id;
    private String fid;
    private String nickname;
    private String user_head;
    private String con;
    /**
     * A primitive long, reading 0 until set.
     */
    private long time;
    /**
     * status is public as well as reachable through getStatus and setStatus, so code may write it
     * directly; it holds 0 before any set.
     */
    public int status;

    public FriendInviteEntity() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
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

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
