/*
 * Reads a user id and a dynum value from a reply object, keeping both as strings that become empty
 * when their keys are missing.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的UserID动态封装类
 * @类名：MyUserIDAndNewsPackage
 */
public class MyUserIDAndNewsPackage implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String TAG = "MyUserIDAndNews";
	
	private String userid;
	private String dynum;
	
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getDynum() {
		return dynum;
	}
	public void setDynum(String dynum) {
		this.dynum = dynum;
	}
	
	/**
	 * 创建我的UserID动态对象
	 * @param json
	 * @return
	 * @throws JSONException 
	 */
	public static MyUserIDAndNewsPackage getUserIDAndNewsPackage(JSONObject json) throws JSONException{
		// Every read here goes through optString, so a reply missing both keys still yields an
		// object, with two empty strings.
		MyUserIDAndNewsPackage mItem = new MyUserIDAndNewsPackage();
		
		mItem.userid = json.optString("user_id");
		mItem.dynum = json.optString("dynum");
		
		return mItem;
	}
}
