/*
 * One activity feed entry: who acted (uid, uname, uhead), the event description, the related
 * content and its source id, the message text and the time it happened, all kept as display
 * strings.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态
 *
 */
public class DynamicTopicInfo implements Serializable{
	private static final String TAG = "DynamicTopicInfo";
	private static final long serialVersionUID = 1L;
	private String uid;				//用户id
	private String event_name;		//事件描述 ：例:某用户评论了你的
	private String from_con;		//用户描述 例：我的评论是……
	private String from_id;			//来源id（帖子id...）
	private String msg_con;			//针对消息 例：回复我的评论：我也觉……
	private String msg_time;		//发生时间例；今天 09:46
	private String uhead;			//用户头像
	private String uname;			//用户昵称

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getEvent_name() {
		return event_name;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}

	public String getFrom_con() {
		return from_con;
	}

	public void setFrom_con(String from_con) {
		this.from_con = from_con;
	}

	public String getFrom_id() {
		return from_id;
	}

	public void setFrom_id(String from_id) {
		this.from_id = from_id;
	}

	public String getMsg_con() {
		return msg_con;
	}

	public void setMsg_con(String msg_con) {
		this.msg_con = msg_con;
	}

	public String getMsg_time() {
		return msg_time;
	}

	public void setMsg_time(String msg_time) {
		this.msg_time = msg_time;
	}

	public String getUhead() {
		return uhead;
	}

	public void setUhead(String uhead) {
		this.uhead = uhead;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
	
	/**
	 * Every field is optional: each key is read with optString, so absent keys give optString's
	 * default and never throw. No value is reformatted, so msg_time keeps the server's text
	 * unchanged; uid is read last, but order does not matter because the reads are independent.
	 */
	public static DynamicTopicInfo getDynamicTopicInfo(JSONObject json) throws JSONException {
		DynamicTopicInfo mTopic = new DynamicTopicInfo();
		mTopic.setEvent_name(json.optString("event_name"));
		mTopic.setFrom_con(json.optString("from_con"));
		// The source id is read from the key from_tid, so the JSON key and the field name differ;
		// renaming either side breaks the mapping.
		mTopic.setFrom_id(json.optString("from_tid"));
		mTopic.setMsg_con(json.optString("msg_con"));
		mTopic.setMsg_time(json.optString("msg_time"));
		mTopic.setUhead(json.optString("uhead"));
		mTopic.setUname(json.optString("uname"));
        mTopic.setUid(json.optString("uid"));
		return mTopic;
	}
	
	
}
