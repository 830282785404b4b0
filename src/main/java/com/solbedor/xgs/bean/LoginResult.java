/*
 * Builds a login result from a flat JSON reply by copying profile fields into a UserInfo. It also
 * derives a marriage label, an age and a friend-chat flag from those fields.
 */
package com.solbedor.xgs.bean;

import com.solbedor.xgs.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录返回类
 * 
 * @类名：LoginResult
 */
public class LoginResult {

	private int return_result;
	private String message;
	private String data;
	/**
	 * Created eagerly so the factory can call its setters without a null check.
	 */
	private UserInfo userInfo = new UserInfo();

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public int getReturn_result() {
		return return_result;
	}

	public void setReturn_result(int return_result) {
		this.return_result = return_result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public static LoginResult getLoginResultPackage(JSONObject json) throws JSONException {

		LoginResult mItem = new LoginResult();

		mItem.return_result = json.getInt("ret");
		mItem.message = json.optString("msg");
		mItem.data = json.optString("data");
		mItem.userInfo.setNickname(json.optString("nickname"));
		mItem.userInfo.setUserid(json.optString("user_id"));
		mItem.userInfo.setAvatar(json.optString("uhead"));
		mItem.userInfo.setGender(json.optString("gender"));
		mItem.userInfo.setOccId(json.optInt("occu_id"));
		mItem.userInfo.setOccName(json.optString("occu"));
		mItem.userInfo.setBirthday(json.optString("birthday"));
		mItem.userInfo.setSchool(json.optString("school"));
		mItem.userInfo.setMarriage(json.optInt("marriage"));
		mItem.userInfo.setUserGid(json.optString("guid"));
		
		// Codes 1, 2 and 3 map to the single, in-love and married labels; 0 from a missing key or
		// any other value gives an empty label.
		switch (mItem.userInfo.getMarriage()) {
		case 1:
			
			mItem.userInfo.setMarriageString("单身");
		
			break;
			
		case 2:
			
			mItem.userInfo.setMarriageString("热恋中");
			
			break;
			
		case 3:
			
			mItem.userInfo.setMarriageString("已婚");
			
			break;

		default:
			
			mItem.userInfo.setMarriageString("");
			break;
		}
		
		mItem.userInfo.setInfo(json.optString("info"));
		mItem.userInfo.setNative_place(json.optString("native"));
		mItem.userInfo.setNativeCity(json.optString("native_city"));
		mItem.userInfo.setWork_city(json.optString("work_city_name"));

        long now = System.currentTimeMillis();
        String birthday = mItem.userInfo.getBirthday();
        // An empty birthday becomes "0" so Long.parseLong gets a number; any other non-numeric
        // text still throws NumberFormatException.
        if(StringUtils.isEmpty(birthday)) {
            birthday = "0";
        }
        // Birthday is treated as seconds since the epoch, and the gap in seconds is divided by
        // 31,536,000 (a 365-day year) and truncated; for example, a gap of 946,080,000 seconds
        // gives age 30.
        int age = (int) ((now / 1000 - Long.parseLong(birthday)) / (60l*60*24*365));
        mItem.userInfo.setAge(age);

		JSONObject authObj = json.optJSONObject("auth");
		if (authObj != null) {
			String friendChatAuth = authObj.optString("is_friend_chat");
			// Only the exact text "on" enables friend chat; otherwise the flag keeps whatever
			// value UserInfo starts with.
			if (friendChatAuth != null && "on".equals(friendChatAuth)) {
				mItem.userInfo.setAuthFriendChat(true);
			}
		}

		return mItem;
	}
}
