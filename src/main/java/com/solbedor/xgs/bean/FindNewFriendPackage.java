/*
 * Turns a server reply into a result code, a message, a time string and a list of FindNewFriend
 * entries, and the static factory is the only place that reads the JSON. The list comes from an
 * array named data that is nested inside the top-level data object. Each element of that array is
 * handed to FindNewFriend.getFindNewFriend.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现新朋友列表封装类
 * @类名：FindNewFriendPackage
 */
public class FindNewFriendPackage implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String TAG = FindNewFriendPackage.class.getSimpleName();

	private int return_result;
	private String message;
	private String time;
	/**
	 * Stays null, not empty, when the inner array is missing or has no elements, so callers must
	 * null-check it.
	 */
	private ArrayList<FindNewFriend> mList;
	
	/**
	 * @return the mList
	 */
	public ArrayList<FindNewFriend> getmList() {
		return mList;
	}
	/**
	 * @param mList the mList to set
	 */
	public void setmList(ArrayList<FindNewFriend> mList) {
		this.mList = mList;
	}
	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * @return the return_result
	 */
	public int getReturn_result() {
		return return_result;
	}
	/**
	 * @param return_result the return_result to set
	 */
	public void setReturn_result(int return_result) {
		this.return_result = return_result;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	/**
	 * 获取发现新朋友列表
	 * @param json
	 * @throws JSONException
	 */
	public static FindNewFriendPackage getFindNewFriendPackage(JSONObject json) throws JSONException {
		FindNewFriendPackage mItem = new FindNewFriendPackage();

		// getInt throws JSONException when "ret" is absent or not numeric, while msg falls back to
		// an empty string.
		mItem.return_result = json.getInt("ret");
		mItem.message = json.optString("msg");
		
		JSONObject jsonObject = json.optJSONObject("data");
		
		if(jsonObject != null){
			
			mItem.time = jsonObject.optString("time");
			
			JSONArray dataArray = jsonObject.optJSONArray("data");
			
			// An empty array is treated like a missing one, so the list is only created when there
			// is at least one element to add.
			if (dataArray != null && dataArray.length() > 0) {
				
				mItem.mList = new ArrayList<FindNewFriend>();
	
				for (int i = 0; i < dataArray.length(); i++) {
					
					mItem.mList.add(FindNewFriend.getFindNewFriend(dataArray.getJSONObject(i)));
				}
			}
		}else{
			
			// Without a data object the time is set to "0" instead of being left null.
			mItem.time = "0";
		}
		
		return mItem;
	}
	
	
}
