/*
 * Parses a raw JSON string listing the users who liked a topic. JsonUtils.getJSONObject turns the
 * string into an object, which is then read into a status, paging fields and LikeInfo entries
 * built by LikeInfo.getLikeInfo. This package is not Serializable and keeps show_more as a string.
 */
package com.solbedor.xgs.bean;

import com.solbedor.xgs.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicLikePackage {

	private int ret;
	private String msg;
	private String moreUrl;
	private String showMore;
	private ArrayList<LikeInfo> likeUsers;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMoreUrl() {
		return moreUrl;
	}

	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}

	public String getShowMore() {
		return showMore;
	}

	public void setShowMore(String showMore) {
		this.showMore = showMore;
	}

	public ArrayList<LikeInfo> getLikeUsers() {
		return likeUsers;
	}

	public void setLikeUserss(ArrayList<LikeInfo> likeUsers) {
		this.likeUsers = likeUsers;
	}

	/**
	 * Declares Exception because the string-to-object step is delegated to JsonUtils;
	 * getJSONObject on a non-object array element also throws from here.
	 */
	public static TopicLikePackage getTopicLikePackage(String jsonStr) throws Exception {
		JSONObject json = JsonUtils.getJSONObject(jsonStr);
		TopicLikePackage blp = new TopicLikePackage();
		// optInt gives 0 for a missing or non-numeric "ret", so an absent status is not an error
		// here.
		blp.ret = json.optInt("ret");
		blp.msg = json.optString("msg");
		blp.moreUrl = json.optString("more_url");
		blp.showMore = json.optString("show_more");

		JSONArray jsonArray = json.optJSONArray("data");
		// likeUsers stays null when "data" is missing or empty, not an empty list; the entries
		// keep the array's order.
		if (jsonArray != null && jsonArray.length() > 0) {
			blp.likeUsers = new ArrayList<LikeInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				blp.likeUsers.add(LikeInfo.getLikeInfo(jsonArray.getJSONObject(i)));
			}
		}
		return blp;
	}
}
