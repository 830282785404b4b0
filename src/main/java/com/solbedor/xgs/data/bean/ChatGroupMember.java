/*
 * Holds one chat group member, a plain bean filled through setters.
 */
package com.solbedor.xgs.data.bean;

/**
 * A member of a chat group; role 1 is the group owner.
 */
public class ChatGroupMember {

    private String userId;
    private String nickname;
    private String userHead;
    private String occuName;
    /**
     * Only 1 is known to mean owner here. Other values are kept as sent.
     */
    private int role;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getOccuName() {
        return occuName;
    }

    public void setOccuName(String occuName) {
        this.occuName = occuName;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
