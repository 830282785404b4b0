/*
 * Bean for one cached topic list: the JSON array stays unparsed text in data and refreshTime tells
 * its age, both set through setters.
 */
package com.solbedor.xgs.data.db.entity;

/**
 * A cached topic list (JSON array of topics) stored under its list type, with the time it was
 * saved.
 */
public class TopicEntity {

    /**
     * One Long key per kind of list, matching the type field.
     */
    public static final Long TYPE_SYS = 1L;
    public static final Long TYPE_QYS = 2L;
    public static final Long TYPE_WDTZ = 3L;

    private Long type;
    private String data;
    /**
     * A primitive long, reading 0 until set.
     */
    private long refreshTime;

    public TopicEntity() {
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }
}
