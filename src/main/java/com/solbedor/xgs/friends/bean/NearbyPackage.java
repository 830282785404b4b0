/*
 * Turns a nearby-users response into a list of NearbyUser objects, reading each entry's user
 * fields, coordinates, distance and city and deriving an age from the birthday. Users are read
 * only when "msg" equals "SUCCESS" and a non-empty array sits under data.list.content; otherwise
 * nearbyUsers stays null. The raw entry array is kept in conJsonArray, and the signed-in user is
 * dropped from the list by comparing ids with AppContext.
 */
package com.solbedor.xgs.friends.bean;

import com.solbedor.app.AppContext;
import com.solbedor.xgs.util.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * Description: 附近的-数据包
 */
public class NearbyPackage implements Serializable{

	private ArrayList<NearbyUser> nearbyUsers = null;
	private String message;
	/**
	 * Holds the unfiltered content array, so it can contain the signed-in user's entry that
	 * nearbyUsers omits.
	 */
	private JSONArray conJsonArray = null;

	public ArrayList<NearbyUser> getNearbyUsers() {
		return nearbyUsers;
	}

	public void setNearbyUsers(ArrayList<NearbyUser> nearbyUsers) {
		this.nearbyUsers = nearbyUsers;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public static NearbyPackage getNearbyPackage(JSONObject json)
			throws Exception {

		NearbyPackage nup = new NearbyPackage();
		nup.message = json.optString("msg");

		if ("SUCCESS".equals(nup.message)) {
			JSONObject data = json.optJSONObject("data");

			if (data != null) {
				// A "data" object lacking "list" or "content" leaves nearbyUsers null.
				JSONObject list = data.optJSONObject("list");
				JSONArray contenArray = list != null ? list.optJSONArray("content") : null;

				if (contenArray != null && contenArray.length() > 0) {
					nup.conJsonArray = contenArray;
					nup.nearbyUsers = new ArrayList<NearbyUser>();

					for (int i = 0; i < contenArray.length(); i++) {

						// Each entry is expected to carry "content" and "distance" objects, and
						// its content an "activeUser" and a "gisInfo" object; the fields below are
						// read from these four objects directly.
						JSONObject eachJsonObject = contenArray
								.getJSONObject(i);
						JSONObject eachContent = eachJsonObject
								.optJSONObject("content");
						JSONObject eachDistance = eachJsonObject
								.optJSONObject("distance");

						JSONObject activeUser = eachContent
								.optJSONObject("activeUser");
						JSONObject gisInfo = eachContent
								.optJSONObject("gisInfo");

						NearbyUser nearbyUser = new NearbyUser();

						nearbyUser.setGuid(activeUser.optString("guid"));
						nearbyUser.setUserId(activeUser.optString("dbId"));
						nearbyUser.setBirthday(activeUser.optString("birthday"));
						nearbyUser.setNickname(activeUser.optString("nickName"));
						nearbyUser.setUserFace(activeUser.optString("headUrl"));
						nearbyUser.setGender(activeUser.optString("gender"));
						nearbyUser.setMarriageName(activeUser
								.optString("marriage"));
						nearbyUser.setOccuName(activeUser
								.optString("occupationId"));
						nearbyUser.setLikeNum(activeUser.optString("likeCount"));

						// The latitude comes from "y" and the longitude from "x".
						nearbyUser.setLat(gisInfo.optString("y"));
						nearbyUser.setLng(gisInfo.optString("x"));

						nearbyUser.setDistantce(eachDistance.optString("value"));

						nearbyUser.setCity(eachContent.optString("city"));

						// The birthday is numeric seconds; an empty one leaves the age unset. The
						// current time is divided by 1000 to match that unit.
						if (!nearbyUser.getBirthday().isEmpty()) {
							int age = TimeUtil.getYear(Long.parseLong(nearbyUser
									.getBirthday()), System.currentTimeMillis() / 1000);
							nearbyUser.setAge(String.valueOf(age));
						}

						String myUserId = AppContext.getInstance()
								.getUserID();
						// If every entry is the current user, nearbyUsers ends up empty rather
						// than null.
						if (!myUserId.equals(nearbyUser.getUserId())) {
							// 筛选掉自己
							nup.nearbyUsers.add(nearbyUser);
						}
					}
				}
			}
		}

		return nup;
	}

	public JSONArray getConJsonArray() {
		return conJsonArray;
	}

	public void setConJsonArray(JSONArray conJsonArray) {
		this.conJsonArray = conJsonArray;
	}

}
