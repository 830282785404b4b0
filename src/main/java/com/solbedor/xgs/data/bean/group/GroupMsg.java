/*
 * Holds a join request as the group owner sees it. The request data comes from the server.
 * hasAudit records whether the request was handled, and checked holds the owner's selection for
 * batch approval. Both flags start false, and because the object is Serializable they travel with
 * it.
 */
package com.solbedor.xgs.data.bean.group;

import java.io.Serializable;

/**
 * A request to join a group, as the group owner sees it; hasAudit is true once it was handled
 * and checked marks it in the batch approval list.
 */
public class GroupMsg implements Serializable {

    private static final long serialVersionUID = 1L;
    private String groupId;
    private String userId;
    private String nickname;
    private String userHead;
    private String applyText;
    /**
     * The unit of the time is whatever the server sends. No conversion is done here.
     */
    private long time;
    /**
     * Once true, the request counts as handled.
     */
    private boolean hasAudit;
    /**
     * Only state for the batch selection UI. Nothing in this class ties it to hasAudit.
     */
    private boolean checked;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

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

    public String getApplyText() {
        return applyText;
    }

    public void setApplyText(String applyText) {
        this.applyText = applyText;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isHasAudit() {
        return hasAudit;
    }

    public void setHasAudit(boolean hasAudit) {
        this.hasAudit = hasAudit;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
