/*
 * Plain mutable holder with public fields; the getters and setters read and write those same
 * fields with no checks.
 */
package com.solbedor.xgs.widget;

/**
 * Who an AvatarImageView shows: the user id, the name and the head image url. A tap on a
 * clickable avatar opens that user's profile.
 */
public class AvatarInfo {
    public boolean clickable = true;
    public String userId;
    public String nickname;
    public String head;

    /**
     * Just the nickname, with no fallback when it is null.
     */
    public String getShowName() {
        return nickname;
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

    /**
     * getUserFace and setAvatarUrl both use the head field.
     */
    public String getUserFace() {
        return head;
    }

    public void setAvatarUrl(String head) {
        this.head = head;
    }
}
