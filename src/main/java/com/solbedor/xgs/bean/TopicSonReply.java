/*
 * Holds one nested reply, built from a server JSON object by getTopicSonReply. It has the same
 * author and content fields as TopicReply, plus to_reply_id and to_nickname. It has no images and
 * no quote.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicSonReply implements Serializable {

	private static final String TAG = TopicReply.class.getSimpleName();

	private static final long serialVersionUID = 1L;
	/**
	 * All thirteen fields are strings copied unchanged from the JSON. None is parsed into a number
	 * or date, so time and realtime keep whatever text the server sent.
	 */
	private String user_id, nickname, user_head, user_occu, content, user_gender, time,
			realtime, reply_id, cid, delete_ur, to_reply_id, to_nickname;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUser_gender() {
		return user_gender;
	}

	public void setUser_gender(String user_gender) {
		this.user_gender = user_gender;
	}

	public String getUser_head() {
		return user_head;
	}

	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}

	public String getUser_occu() {
		return user_occu;
	}

	public void setUser_occu(String user_occu) {
		this.user_occu = user_occu;
	}

	public String getTo_reply_id() {
		return to_reply_id;
	}

	public void setTo_reply_id(String to_reply_id) {
		this.to_reply_id = to_reply_id;
	}

	public String getTo_nickname() {
		return to_nickname;
	}

	public void setTo_nickname(String to_nickname) {
		this.to_nickname = to_nickname;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReply_id() {
		return reply_id;
	}

	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}

	public String getRealtime() {
		return realtime;
	}

	public void setRealtime(String realtime) {
		this.realtime = realtime;
	}

	public String getDelete_ur() {
		return delete_ur;
	}

	public void setDelete_ur(String delete_ur) {
		this.delete_ur = delete_ur;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	/**
	 * Each lookup uses optString, which does not throw, so a missing key becomes an empty string
	 * and never null.
	 */
	public static TopicSonReply getTopicSonReply(JSONObject json) throws JSONException {
		TopicSonReply mTopicReply = new TopicSonReply();
		mTopicReply.user_id = json.optString("user_id");
		mTopicReply.nickname = json.optString("nickname");
		mTopicReply.user_head = json.optString("user_head");
		mTopicReply.user_occu = json.optString("user_occu");
		mTopicReply.content = json.optString("content");
		mTopicReply.user_gender = json.optString("user_gender");
		mTopicReply.time = json.optString("time");
		mTopicReply.realtime = json.optString("realtime");
		// As in TopicReply, the keys "replyid" and "delete_url" map to reply_id and delete_ur.
		mTopicReply.reply_id = json.optString("replyid");
		mTopicReply.cid = json.optString("cid");
		mTopicReply.delete_ur = json.optString("delete_url");
		// Both fields are read from keys with the same names as the fields; each is an empty
		// string when its key is absent.
		mTopicReply.to_reply_id = json.optString("to_reply_id");
		mTopicReply.to_nickname = json.optString("to_nickname");
		return mTopicReply;
	}

}
