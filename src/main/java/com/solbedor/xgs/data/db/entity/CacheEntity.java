/*
 * Bean for one cached answer: the JSON text is kept unparsed in data, so readers parse it
 * themselves, and refreshTime lets them judge its age.
 */
package com.solbedor.xgs.data.db.entity;

/**
 * A cached server answer (JSON text) stored under a fixed type key, with the time it was saved.
 */
public class CacheEntity {

    /**
     * One key per kind of cached answer, declared Long to match the type field.
     */
    public static final Long TYPE_OCCLIST = 1L;
    public static final Long TYPE_LIKES = 2L;
    public static final Long TYPE_ALL_CITY = 3L;
    public static final Long TYPE_HOT_CITY = 4L;
    public static final Long TYPE_TZDT = 5L;
    public static final Long TYPE_BANNER = 6L;

    private Long type;
    private String data;
    /**
     * A primitive long, so it reads 0 until set.
     */
    private long refreshTime;

    public CacheEntity() {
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
