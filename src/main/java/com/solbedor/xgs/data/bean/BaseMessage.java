/*
 * Message record that fastjson fills from keys such as eventType, type, time, the sender's fields,
 * content and title, plus a nested extra object. Two getters derive their result instead of
 * returning the field. getToReplyId prefers extra's toReplyId and copies it into the plain field.
 * getFromTimeString formats fromTime as relative time when it is non-zero, and otherwise falls
 * back to the stored fromTimeString.
 */
package com.solbedor.xgs.data.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.solbedor.xgs.util.TimeUtil;

public class BaseMessage {
    /**
     * 事件类型
     */
    @JSONField(name="eventType")
    public String eventType;

    @JSONField(name="id")
    public String id;

    /**
     * 消息类别
     */
    @JSONField(name="type")
    public String type;

    /**日期 */
    @JSONField(name="time")
    public long time;

    /**
     * 头像
     */
    @JSONField(name="fromUserHeadImg")
    public String fromUserHeadImg;

    /**
     * 消息时间
     */
    @JSONField(name="fromTime")
    public long fromTime;

    /**
     * Has no JSONField annotation. getFromTimeString returns it only when fromTime is 0.
     */
    public String fromTimeString;
    /**
     * 消息
     */
    @JSONField(name="fromContent")
    public String fromContent;

    @JSONField(name="fromUserNickname")
    public String fromUserNickname;

    @JSONField(name="fromUserId")
    public String fromUserId;

    @JSONField(name="fromId")
    public String fromId;

    /**
     * 说说id
     */
    public String toReplyId;

    @JSONField(name="extra")
    public BaseMessageExtra extra;

    @JSONField(name="content")
    public String content;

    @JSONField(name="title")
    public String title;



    public String getId() {
        return id;
    }
    public void setId(String id){
        this.id = id;
    }

    /**
     * Whenever extra carries a toReplyId, that value overwrites the field, replacing anything set
     * directly. With no extra, or a null extra.toReplyId, the field's own value is returned
     * unchanged.
     */
    public String getToReplyId() {
        if (extra != null && extra.toReplyId != null) {
            toReplyId = extra.toReplyId;
        }
        return toReplyId;
    }
    

	/**
	 * @return the fromId
	 */
	public String getFromId() {
		return fromId;
	}
	
	
    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserNickname() {
        return fromUserNickname;
    }

    public String getFromUserHeadImg() {
        return fromUserHeadImg;
    }

    public long getFromTime() {
        return fromTime;
    }

    public String getFromContent() {
        return fromContent;
    }

    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
    	this.title = title;
    }

    public String getContent() {
        return content;
    }
    
    public void setContent(String content) {
    	this.content = content;
    }

    public String getType() {
        return type;
    }
    
    public void setType(String type) {
    	this.type = type;
    }

    public long getTime() {
        return time;
    }
    
    public void setTime(long time) {
    	this.time = time;
    }

    public String getEventType() {
        return eventType;
    }
	
	/**
	 * @return the fromTimeString
	 */
	public String getFromTimeString() {
		// A fromTime of 0 counts as unset, so the stored string is shown instead. Any other value,
		// even a small one, goes through TimeUtil.getRelativeTime.
		if (fromTime != 0) {
			return TimeUtil.getRelativeTime(fromTime);
			
		}
		return fromTimeString;
	}
}
