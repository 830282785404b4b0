/*
 * Bean for a group the current user has joined, with the same fields as ChatGroup but not
 * Serializable; deepCopy turns a ChatGroup into one by copying each field across.
 */
package com.solbedor.xgs.data.db.entity;

/**
 * A chat group the current user has joined; the same columns as ChatGroup.
 */
public class MyChatGroup {

    private String cgId;
    private String name;
    private String avatar;
    private String loopMsgId;
    private int maxUserNum;
    private int nowUserNum;
    private boolean join;

    public MyChatGroup() {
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

    public boolean hasJoin() {
        return join;
    }

    public void setJoin(boolean join) {
        this.join = join;
    }

    /**
     * A joined-group record with every column of group.
     */
    public static MyChatGroup deepCopy(ChatGroup group) {
        // A null group throws NullPointerException at the first getter. Every field is a String,
        // int or boolean and Strings cannot change, so the copy shares nothing changeable with
        // group and later edits to either leave the other as it was.
        MyChatGroup copy = new MyChatGroup();
        copy.setCgId(group.getCgId());
        copy.setName(group.getName());
        copy.setAvatar(group.getAvatar());
        copy.setLoopMsgId(group.getLoopMsgId());
        copy.setMaxUserNum(group.getMaxUserNum());
        copy.setNowUserNum(group.getNowUserNum());
        // join is copied as it stands, not forced to true, so a group copied while hasJoin was
        // false still reads false.
        copy.setJoin(group.hasJoin());
        return copy;
    }
}
