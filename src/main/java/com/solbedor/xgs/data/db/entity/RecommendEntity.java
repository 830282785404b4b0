/*
 * Bean for the stored recommendation list: data and info are kept as unparsed text, index is where
 * the user stopped and time when it was saved, all set through setters.
 */
package com.solbedor.xgs.data.db.entity;

/**
 * The stored recommendation list: its JSON, the profile-completion info, the card the user got
 * to and when the list was saved. There is one row, with id ID_V2.
 */
public class RecommendEntity {

    /**
     * Declared Long to match the id field; saving always under this one id is what keeps a single
     * row.
     */
    public static final Long ID_V2 = 2L;

    private Long id;
    private String data;
    private String info;
    private int index;
    private long time;

    public RecommendEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
