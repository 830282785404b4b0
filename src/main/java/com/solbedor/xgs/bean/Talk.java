/*
 * Data holder for one talk, filled only by getTalk from a JSON object.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A talk (topic tag) with its description, number of posts and whether the user follows it
 * (1 = following).
 */
public class Talk implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String desc;
    private int nums;
    private int follow;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getNums() {
        return nums;
    }

    public int getFollow() {
        return follow;
    }

    public static Talk getTalk(JSONObject json) {
        Talk mItem = new Talk();
        mItem.id = json.optString("id");
        mItem.name = json.optString("name");
        mItem.desc = json.optString("desc");
        mItem.nums = json.optInt("nums");
        // Missing numbers give 0, so a talk without follow reads as not followed and one without
        // nums as having no posts.
        mItem.follow = json.optInt("follow");
        return mItem;
    }
}
