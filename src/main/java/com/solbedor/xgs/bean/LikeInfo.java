/*
 * Data holder for one like, filled by getLikeInfo from JSON; all fields are strings. Every field
 * except user_gender has a setter, so gender keeps the value read from JSON while the others can
 * be changed later.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A user who liked a topic.
 */
public class LikeInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String user_id;
    private String name;
    private String user_head;
    private String user_gender;
    private String user_occu;
    private String city;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public String getUser_gender() {
        return user_gender;
    }

    public String getUser_occu() {
        return user_occu;
    }

    public void setUser_occu(String user_occu) {
        this.user_occu = user_occu;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Missing keys give empty strings rather than null, so no getter returns null after parsing.
     */
    public static LikeInfo getLikeInfo(JSONObject json) {
        LikeInfo mItem = new LikeInfo();
        mItem.user_id = json.optString("user_id");
        mItem.name = json.optString("name");
        mItem.user_head = json.optString("user_head");
        mItem.user_gender = json.optString("user_gender");
        mItem.user_occu = json.optString("user_occu");
        mItem.city = json.optString("city");
        return mItem;
    }
}
