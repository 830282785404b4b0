/*
 * Builds a blacklist response object from a JSON string: the status code, message, paging fields
 * and, from the "data" array, a list of BlackUser entries. The activity reads the users and the
 * next-page path from it.
 */
package com.solbedor.xgs.friends.bean;

import com.solbedor.xgs.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *    
 * Description:  黑名单的数据包
 */
public class BlackListPackage {

	private int ret;
	private String msg;
	private String moreUrl;
	private String showMore;
	private ArrayList<BlackUser> blackUsers;
	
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
	public ArrayList<BlackUser> getBlackUsers() {
		return blackUsers;
	}
	public void setBlackUsers(ArrayList<BlackUser> blackUsers) {
		this.blackUsers = blackUsers;
	}
	
	/**
	 * Missing keys fall back to org.json defaults, 0 for "ret" and an empty string for the text
	 * fields, so an absent "more_url" yields "" rather than null.
	 */
	public static BlackListPackage getBlackListPackage(String jsonStr) throws Exception{
		
		JSONObject json = JsonUtils.getJSONObject(jsonStr);
		BlackListPackage blp = new BlackListPackage();
		blp.ret = json.optInt("ret");
		blp.msg = json.optString("msg");
		blp.moreUrl = json.optString("more_url");
		blp.showMore = json.optString("show_more");
		
		JSONArray jsonArray = json.optJSONArray("data");
		
		// blackUsers stays null when "data" is absent or empty, so callers must check for null
		// rather than for an empty list.
		if(jsonArray != null && jsonArray.length() > 0){
			blp.blackUsers = new ArrayList<BlackUser>();
			for(int i=0;i< jsonArray.length();i++ ){
				blp.blackUsers.add(BlackUser.getBlackUser(jsonArray.getJSONObject(i)));
			}
			return blp;
		}
		
		return blp;
		
		
	}
	
}
