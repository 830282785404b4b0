/*
 * Wraps a single talk name read from JSON.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A hot talk name offered when choosing the talk of a new post.
 */
public class HotTopic implements Serializable {

    private static final long serialVersionUID = 1L;
    private String topic_name;

    public String getTopic_name() {
        return topic_name;
    }

    public static HotTopic getHotTopic(JSONObject json) {
        HotTopic mItem = new HotTopic();
        // A missing topic_name gives an empty string.
        mItem.topic_name = json.optString("topic_name");
        return mItem;
    }
}
