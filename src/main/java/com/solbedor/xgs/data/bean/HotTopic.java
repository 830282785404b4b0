/*
 * Holds a hot talk name, a single-field bean.
 */
package com.solbedor.xgs.data.bean;

/**
 * A hot talk name offered when choosing the talk of a new post.
 */
public class HotTopic {

    private String topic_name;

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }
}
