/*
 * getFriend builds a Friend from one JSON object of the friend list. It derives the two fields the
 * list view needs: showName, and sortLetters, which is PinyinInitial applied to showName.
 */
package com.solbedor.xgs.friends.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.solbedor.xgs.util.PinyinInitial;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A friend in the friend list; the list is also kept in the user's xUtils database, ordered by
 * sortLetters (the first letter of the shown name, or "#").
 */
public class Friend implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The primary key comes from the server's user_id instead of being generated by the database.
	 */
	@Id
	@NoAutoIncrement
	private String userId;
	private String nickname;
	private String showName;
	private String userFace;
	private String sortLetters;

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

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getUserFace() {
		return userFace;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	/**
	 * The shown name is "show_name" (a remark), or the nickname when there is none.
	 */
	public static Friend getFriend(JSONObject json) {
		Friend mItem = new Friend();
		mItem.userId = json.optString("user_id");
		mItem.nickname = json.optString("nickname");
		// The fallback covers a missing key, and the check below covers a key present with an
		// empty value. For example, "show_name": "" with nickname "Amy" gives "Amy".
		mItem.showName = json.optString("show_name", mItem.nickname);
		if (mItem.showName.length() == 0) {
			mItem.showName = mItem.nickname;
		}
		mItem.userFace = json.optString("user_head");
		// Taken from showName rather than nickname, so the group a friend appears under matches
		// the name shown in the row.
		mItem.sortLetters = PinyinInitial.getSectionLetter(mItem.showName);
		return mItem;
	}
}
