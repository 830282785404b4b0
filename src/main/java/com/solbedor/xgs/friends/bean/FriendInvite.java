/*
 * getFriendInvite copies one request's fields from a JSON object; the rest of the class is getters
 * and setters.
 */
package com.solbedor.xgs.friends.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A friend request to the user: who sent it, the message, and its status ("1" = accepted). Kept
 * in the user's xUtils database by the sender's user id; fid orders the requests.
 */
public class FriendInvite implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Keyed by the sender, so at most one stored request exists per sender id.
	 */
	@Id
	@NoAutoIncrement
	private String userId;
	private String fid;
	private String nickname;
	private String userFace;
	private String con;
	private String status;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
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

	public String getCon() {
		return con;
	}

	public void setCon(String con) {
		this.con = con;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public static FriendInvite getFriendInvite(JSONObject json) {
		FriendInvite mItem = new FriendInvite();
		// Every field except status reads "" when its key is missing.
		mItem.fid = json.optString("fid");
		mItem.userId = json.optString("user_id");
		mItem.nickname = json.optString("nickname");
		mItem.userFace = json.optString("user_head");
		mItem.con = json.optString("con");
		// A missing status defaults to "0", which is not the accepted value "1", so the request
		// stays unaccepted until the server says otherwise.
		mItem.status = json.optString("status", "0");
		return mItem;
	}
}
