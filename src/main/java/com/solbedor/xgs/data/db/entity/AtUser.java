/*
 * Plain bean for one friend recently mentioned with @: id, user name, head, shown name and the
 * time of the mention, filled through setters after the no-argument constructor.
 */
package com.solbedor.xgs.data.db.entity;

/**
 * A friend recently mentioned with @; time is when, so the latest come first.
 */
public class AtUser {

    private String userId;
    private String userName;
    private String userHead;
    private String showName;
    /**
     * A primitive long, so a record never given a time holds 0, earlier than any real mention
     * time.
     */
    private long time;

    public AtUser() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
