/*
 * Holds one friend search result: user id, nickname and face image.
 */
package com.solbedor.xgs.data.bean;

/**
 * One user found by the friend search.
 */
public class FriendSearch {

    private String userId;
    private String nickname;
    /**
     * Stores the image reference exactly as the search returned it.
     */
    private String userFace;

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

    public String getUserFace() {
        return userFace;
    }

    public void setUserFace(String userFace) {
        this.userFace = userFace;
    }
}
