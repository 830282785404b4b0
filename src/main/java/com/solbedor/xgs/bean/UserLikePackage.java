/*
 * Wraps a response that lists likes: the result code, message, paging URL, and the likes parsed by
 * UserLike.getUserLike. Unlike TopicReplyPackage, it parses the list whatever the "ret" value is.
 */
package com.solbedor.xgs.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLikePackage {
	private ArrayList<UserLike> mList;
	private String message, more_url;
	private int return_result;

	public ArrayList<UserLike> getmList() {
		return mList;
	}

	public void setmList(ArrayList<UserLike> mList) {
		this.mList = mList;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getReturn_result() {
		return return_result;
	}

	public void setReturn_result(int return_result) {
		this.return_result = return_result;
	}

	public String getMore_url() {
		return more_url;
	}

	public void setMore_url(String more_url) {
		this.more_url = more_url;
	}

	public static UserLikePackage getUserLikePackage(JSONObject json) throws JSONException {
		UserLikePackage mItem = new UserLikePackage();
		// Only "ret" is required, and getInt throws JSONException if it is missing; msg and
		// more_url fall back to empty strings.
		mItem.return_result = json.getInt("ret");
		mItem.message = json.optString("msg");
		mItem.more_url = json.optString("more_url");
		JSONArray dataArray = json.optJSONArray("data");
		// The list is created before the data is checked, so getmList is never null after parsing;
		// a missing, non-array or empty "data" gives an empty list.
		mItem.mList = new ArrayList<UserLike>();
		if (dataArray != null && dataArray.length() > 0) {
			for (int i = 0; i < dataArray.length(); i++) {
				mItem.mList.add(UserLike.getUserLike(dataArray.getJSONObject(i)));
			}
		} else {
			return mItem;
		}
		return mItem;
	}
}
