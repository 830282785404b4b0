/*
 * Holds only a user id: the one-argument constructor sets it in one step, while the empty one
 * leaves it null until setUser_id.
 */
package com.solbedor.xgs.data.db.entity;

/**
 * Marks a user whose IM friend invitation has arrived.
 */
public class HXInvite {

    private String user_id;

    public HXInvite() {
    }

    public HXInvite(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
