/*
 * Builds a UserInfoPackage from the JSON answer of the profile request. getUserInfoPackage copies
 * ret and msg, and fills a UserInfo from the "data" object when there is one. While filling it,
 * the factory also derives a marriage label, an age from the birthday and the friend-chat flag. It
 * leaves userInfo null when "data" is absent.
 */
package com.solbedor.xgs.bean;

import android.text.TextUtils;

import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.TimeUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the profile request: ret, msg and the user's profile in "data".
 */
public class UserInfoPackage implements Serializable {

	private static final long serialVersionUID = 1L;
	private int return_result;
	private String message;
	private UserInfo userInfo;

	public int getReturn_result() {
		return return_result;
	}

	public String getMessage() {
		return message;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * "ret" is required. The profile uses the login answer's keys (user_id, guid, nickname, uhead,
	 * gender, occu_id, occu, birthday in seconds, school, marriage, info, native, native_city,
	 * work_city_name, auth.is_friend_chat) plus uhead_large, level_n, t_num and friend_relation.
	 */
	public static UserInfoPackage getUserInfoPackage(JSONObject json) throws JSONException {
		UserInfoPackage mItem = new UserInfoPackage();
		// getInt throws JSONException when "ret" is missing or not a number, so the whole parse
		// fails instead of returning a default result.
		mItem.return_result = json.getInt("ret");
		mItem.message = json.optString("msg");
		JSONObject data = json.optJSONObject("data");
		// Without a "data" object the package still carries ret and msg, but getUserInfo returns
		// null, so callers must check it.
		if (data == null) {
			return mItem;
		}
		UserInfo user = new UserInfo();
		user.setUserid(data.optString("user_id"));
		user.setUserGid(data.optString("guid"));
		user.setUname(data.optString("uname"));
		user.setNickname(data.optString("nickname"));
		user.setAvatar(data.optString("uhead"));
		// When "uhead_large" is absent, the large avatar falls back to the normal "uhead" value.
		user.setAvatar_large(data.optString("uhead_large", data.optString("uhead")));
		user.setGender(data.optString("gender"));
		user.setOccId(data.optInt("occu_id"));
		user.setOccName(data.optString("occu"));
		user.setBirthday(data.optString("birthday"));
		user.setSchool(data.optString("school"));
		user.setMarriage(data.optInt("marriage"));
		// Only marriage codes 1, 2 and 3 get a label. Any other value, including the 0 that optInt
		// gives for a missing key, gets an empty string.
		switch (user.getMarriage()) {
		case 1:
			user.setMarriageString("单身");
			break;
		case 2:
			user.setMarriageString("热恋中");
			break;
		case 3:
			user.setMarriageString("已婚");
			break;
		default:
			user.setMarriageString("");
			break;
		}
		user.setInfo(data.optString("info"));
		user.setNative_place(data.optString("native"));
		user.setNativeCity(data.optString("native_city"));
		user.setWork_city(data.optString("work_city_name"));
		user.setLevel_n(data.optString("level_n"));
		user.setT_num(data.optInt("t_num"));
		user.setFriendRelation(data.optInt("friend_relation"));
		String birthday = user.getBirthday();
		// Age is set only for a birthday made of digits. For example "631152000" is read as
		// seconds, while an empty string or "1990-01-01" leaves age at its default.
		if (!StringUtils.isEmpty(birthday) && TextUtils.isDigitsOnly(birthday)) {
			// The current time is divided by 1000 so that both arguments to getYearsBetween are in
			// seconds, like the birthday.
			user.setAge(TimeUtil.getYearsBetween(Long.parseLong(birthday), System.currentTimeMillis() / 1000));
		}
		JSONObject auth = data.optJSONObject("auth");
		// The friend-chat flag is set only for the exact string "on". A missing "auth" or any
		// other value leaves it at the UserInfo default.
		if (auth != null && "on".equals(auth.optString("is_friend_chat"))) {
			user.setAuthFriendChat(true);
		}
		mItem.userInfo = user;
		return mItem;
	}
}
