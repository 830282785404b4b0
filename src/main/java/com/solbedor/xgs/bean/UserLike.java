/*
 * Holds one like entry, built from server JSON by getUserLike and mapped for the xUtils database
 * layer.
 */
package com.solbedor.xgs.bean;

import com.lidroid.xutils.db.annotation.Id;

import org.json.JSONObject;

public class UserLike {
	private String userId, userHead, nickname, con;
	@Id
	private String likeId;
	private long time;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCon() {
		return con;
	}

	public void setCon(String con) {
		this.con = con;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getLikeId() {
		return likeId;
	}

	public void setLikeId(String likeId) {
		this.likeId = likeId;
	}

	/**
	 * The JSON key "content" fills con. time is read with optLong, so a missing or non-numeric
	 * value gives 0. Missing string keys give empty strings.
	 */
	public static UserLike getUserLike(JSONObject json) {
		UserLike itemLike = new UserLike();
		itemLike.con = json.optString("content");
		itemLike.nickname = json.optString("nickname");
		itemLike.time = json.optLong("time");
		itemLike.userHead = json.optString("user_head");
		itemLike.userId = json.optString("user_id");
		itemLike.likeId = json.optString("like_id");
		return itemLike;
	}
}
