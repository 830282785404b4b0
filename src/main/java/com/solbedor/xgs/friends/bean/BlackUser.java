/*
 * A value object: getBlackUser copies user_id, nickname and user_head from one JSON object, and
 * the getters and setters serve the database and callers.
 */
package com.solbedor.xgs.friends.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A user on the black list; also kept in the user's xUtils database by user id.
 */
public class BlackUser implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The primary key is supplied by the app instead of being generated by the database.
	 */
	@Id
	@NoAutoIncrement
	private String userId;
	private String nickname;
	private String userFace;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserFace() {
		return userFace;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}

	public static BlackUser getBlackUser(JSONObject json) {
		BlackUser mItem = new BlackUser();
		// optString gives "" when a key is missing.
		mItem.userId = json.optString("user_id");
		mItem.nickname = json.optString("nickname");
		mItem.userFace = json.optString("user_head");
		return mItem;
	}
}
