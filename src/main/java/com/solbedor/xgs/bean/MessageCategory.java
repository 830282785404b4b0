/*
 * Holds one row of the message category list, filled by getMessageCategory. A row has the unread
 * count, latest body, time, the other user's head image, name and id, a jump value, an is_dym
 * integer and a black flag.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私信(消息)分类列表
 * @类名：MessageCategory
 */
public class MessageCategory implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String TAG = MessageCategory.class.getSimpleName();
	
	private String user_id;
	/**
	 * Kept as the raw string from "noreadnums"; no numeric conversion happens here.
	 */
	private String num_not_read;
	private String time;
	private String msg_body;
	private String user_head;
	private String user_name;
	private String jump;
	private int is_dym;
	/**
	 * Null when the reply has no "black" key, unlike the other string fields, which become empty.
	 */
	private String is_black;

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getNum_not_read() {
		return num_not_read;
	}
	public void setNum_not_read(String num_not_read) {
		this.num_not_read = num_not_read;
	}
	public String getMsg_body() {
		return msg_body;
	}
	public void setMsg_body(String msg_body) {
		this.msg_body = msg_body;
	}
	public String getUser_head() {
		return user_head;
	}
	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getJump() {
		return jump;
	}
	public void setJump(String jump) {
		this.jump = jump;
	}

	/**
	 * The accessor pair is named IsBlack while the field and the JSON key use other spellings, so
	 * search for all three when renaming.
	 */
	public String getIsBlack() {
		return is_black;
	}

	public void setIsBlack(String isBlack) {
		this.is_black = isBlack;
	}

	public int getIs_dym() {
		return is_dym;
	}
	public void setIs_dym(int is_dym) {
		this.is_dym = is_dym;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public static MessageCategory getMessageCategory(JSONObject json) throws JSONException {
		MessageCategory mItem = new MessageCategory();

		mItem.num_not_read = json.optString("noreadnums");
		mItem.msg_body = json.optString("messagebody");
		mItem.user_head = json.optString("user_head");
		mItem.user_name = json.optString("user_name");
		mItem.jump = json.optString("jump");
		mItem.time = json.optString("time");
		// is_dym and user_id are mandatory: getInt and getString throw JSONException if they are
		// absent, which aborts the whole row.
		mItem.is_dym = json.getInt("is_dym");
		mItem.user_id = json.getString("user_id");
		if(json.has("black")){

			mItem.is_black= json.optString("black");
		}
		return mItem;
	}
}
