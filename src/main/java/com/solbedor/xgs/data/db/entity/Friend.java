/*
 * Serializable bean for one friend, set field by field through setters; alongside the id,
 * nickname, head and shown name it carries sortLetter for grouping the list and the choose tick
 * used while picking.
 */
package com.solbedor.xgs.data.db.entity;

import java.io.Serializable;

/**
 * A friend of the current user; sortLetter is the index letter the list is grouped by and
 * choose is the tick in pick lists (not stored in the table).
 */
public class Friend implements Serializable {

    /**
     * Fixed so serialized copies keep matching the class.
     */
    private static final long serialVersionUID = 1L;
    private String user_id;
    private String nickname;
    private String user_head;
    private String show_name;
    /**
     * Nothing here derives sortLetter from a name; whoever builds the list must set it before
     * grouping.
     */
    private String sortLetter;
    /**
     * Defaults to false, so each new Friend starts unticked.
     */
    private boolean choose;

    public Friend() {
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

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
