/*
 * Serializable bean for one chat group, filled field by field through setters;
 * MyChatGroup.deepCopy reads every field through the getters to make a joined-group record, so a
 * field added here needs a line there too.
 */
package com.solbedor.xgs.data.db.entity;

import java.io.Serializable;

/**
 * A chat group of the IM service: its id, name, avatar, loop message, member limit and count,
 * and whether the current user has joined it.
 */
public class ChatGroup implements Serializable {

    /**
     * Fixed so serialized copies still match the class after compatible changes.
     */
    private static final long serialVersionUID = 1L;
    private String cgId;
    private String name;
    private String avatar;
    private String loopMsgId;
    private int maxUserNum;
    /**
     * Both counts are plain ints defaulting to 0; nothing here keeps nowUserNum at or below
     * maxUserNum.
     */
    private int nowUserNum;
    private boolean join;

    public ChatGroup() {
    }

    public String getCgId() {
        return cgId;
    }

    public void setCgId(String cgId) {
        this.cgId = cgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLoopMsgId() {
        return loopMsgId;
    }

    public void setLoopMsgId(String loopMsgId) {
        this.loopMsgId = loopMsgId;
    }

    public int getMaxUserNum() {
        return maxUserNum;
    }

    public void setMaxUserNum(int maxUserNum) {
        this.maxUserNum = maxUserNum;
    }

    public int getNowUserNum() {
        return nowUserNum;
    }

    public void setNowUserNum(int nowUserNum) {
        this.nowUserNum = nowUserNum;
    }

    /**
     * The getter for join is named hasJoin, and deepCopy calls it by that name.
     */
    public boolean hasJoin() {
        return join;
    }

    public void setJoin(boolean join) {
        this.join = join;
    }
}
