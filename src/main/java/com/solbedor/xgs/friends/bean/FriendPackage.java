/*
 * getFriendPackage parses a whole friend list reply into ret, msg and mlist, and turns each
 * element of "data" into a Friend through Friend.getFriend.
 */
package com.solbedor.xgs.friends.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the friend list request: ret, msg and the friends in "data".
 */
public class FriendPackage implements Serializable {

	private static final long serialVersionUID = 1L;
	private int ret;
	private String msg;
	private ArrayList<Friend> mlist;

	public int getRet() {
		return ret;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<Friend> getMlist() {
		return mlist;
	}

	/**
	 * A malformed answer gives ret 0. mlist is never null, so an answer without friends gives an
	 * empty list.
	 */
	public static FriendPackage getFriendPackage(String jsonStr) {
		FriendPackage item = new FriendPackage();
		item.mlist = new ArrayList<Friend>();
		try {
			JSONObject json = new JSONObject(jsonStr);
			item.ret = json.optInt("ret");
			item.msg = json.optString("msg");
			JSONArray jArray = json.optJSONArray("data");
			// A missing "data", or one that is not an array, leaves the list empty.
			if (jArray != null) {
				for (int i = 0; i < jArray.length(); i++) {
					// An element that is not an object throws, and the catch below then keeps ret,
					// msg and the friends parsed before it; for example, a bad third element
					// leaves two.
					item.mlist.add(Friend.getFriend(jArray.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}
}
