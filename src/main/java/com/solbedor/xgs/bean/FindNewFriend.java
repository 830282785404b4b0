/*
 * Data holder for one suggested user, filled only by getFindNewFriend; every field, sex included,
 * is kept as a string.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A user offered on the "find new friends" cards.
 */
public class FindNewFriend implements Serializable {

	private static final long serialVersionUID = 1L;
	private String user_id;
	private String name;
	private String face;
	private String sex;
	private String city;
	private String occu;

	public String getUser_id() {
		return user_id;
	}

	public String getName() {
		return name;
	}

	public String getFace() {
		return face;
	}

	public String getSex() {
		return sex;
	}

	public String getCity() {
		return city;
	}

	public String getOccu() {
		return occu;
	}

	/**
	 * Each missing key becomes an empty string, never null.
	 */
	public static FindNewFriend getFindNewFriend(JSONObject json) {
		FindNewFriend mItem = new FindNewFriend();
		mItem.user_id = json.optString("user_id");
		mItem.name = json.optString("name");
		mItem.face = json.optString("face");
		mItem.sex = json.optString("sex");
		mItem.city = json.optString("city");
		mItem.occu = json.optString("occu");
		return mItem;
	}
}
