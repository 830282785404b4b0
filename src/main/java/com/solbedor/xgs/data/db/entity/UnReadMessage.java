/*
 * Bean that UnReadMessageDao maps to one UN_READ_MESSAGE row: type is the primary key and
 * noReadNum the count.
 */
package com.solbedor.xgs.data.db.entity;

/**
 * The number of unread notices of one type, stored under that type.
 */
public class UnReadMessage {

    public static final Long TYPE_LIKE = 1L;
    public static final Long TYPE_XHY = 2L;
    public static final Long TYPE_GROUP = 3L;
    public static final Long TYPE_TZDT = 4L;
    public static final Long TYPE_GSRW = 5L;
    public static final Long TYPE_HYDT = 6L;
    public static final Long TYPE_ACT = 7L;
    public static final Long TYPE_YLHB = 8L;

    private Long type;
    /**
     * Integer, not int, because a NULL NO_READ_NUM column reads back as null; code adding to the
     * count must check for null first.
     */
    private Integer noReadNum;

    public UnReadMessage() {
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public Integer getNoReadNum() {
        return noReadNum;
    }

    public void setNoReadNum(Integer noReadNum) {
        this.noReadNum = noReadNum;
    }
}
