/*
 * Stores one saved timestamp per named key as an xUtils database entity. timeType is the primary
 * key and is set by the caller, not generated; the two constants are key values for it.
 */
package com.solbedor.xgs.bean.message;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

public class RequestTime {

    public static final String TALK_DY_MSG_TIME = "talkDyMsgTime";
    public static final String FRIEND_POST_MSG_TIME = "friendPostMsgTime";

    @Id
    @NoAutoIncrement
    private String timeType;
    private long timeValue;

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public long getTimeValue() {
        return timeValue;
    }

    public void setTimeValue(long timeValue) {
        this.timeValue = timeValue;
    }
}
