/*
 * Holds one private message parsed from JSON: the message id, sender and receiver ids, body, send
 * time, read and deleted flags, and the sender's avatar, nickname and position. getMessage is the
 * only parser. Absent keys become empty strings, except the two flags, which keep their "0"
 * defaults.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私信Bean
 * @类名：Message
 */
public class Message implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String TAG = Message.class.getSimpleName();
	
	private String send_time;
	private String message_id;
	private String send_uid;
	private String send_to_uid;
	private String messagebody;
	/**
	 * Defaults to "0" and is only replaced when the reply contains "isread".
	 */
	private String isread = "0";
	/**
	 * Follows the same rule as isread but is driven by the "is_senddel" key, whose spelling
	 * differs from the field name.
	 */
	private String is_send_del = "0";
	
	/**发送者的头像*/
	private String face;
	/**发送者的昵称*/
	private String nick_name;
	/**发送者的职位*/
	private String position;
	
	public String getSend_time() {
		return send_time;
	}
	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}
	
	public String getMessage_id() {
		return message_id;
	}
	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}
	public String getSend_uid() {
		return send_uid;
	}
	public void setSend_uid(String send_uid) {
		this.send_uid = send_uid;
	}
	public String getSend_to_uid() {
		return send_to_uid;
	}
	public void setSend_to_uid(String send_to_uid) {
		this.send_to_uid = send_to_uid;
	}
	public String getMessagebody() {
		return messagebody;
	}
	public void setMessagebody(String messagebody) {
		this.messagebody = messagebody;
	}
	public String getIsread() {
		return isread;
	}
	public void setIsread(String isread) {
		this.isread = isread;
	}
	public String getIs_send_del() {
		return is_send_del;
	}
	public void setIs_send_del(String is_send_del) {
		this.is_send_del = is_send_del;
	}
	
	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public static Message getMessage(JSONObject json) throws JSONException {
		Message mItem = new Message();
		
		mItem.send_time = json.optString("sendtime");
		mItem.message_id = json.optString("message_id");
		mItem.send_uid = json.optString("senduid");
		mItem.send_to_uid = json.optString("sendtouid");
		mItem.messagebody = json.optString("messagebody");
		
		// has() is checked first because optString would turn a missing key into an empty string
		// and overwrite the "0" default.
		if(json.has("isread")){
			
			mItem.isread = json.optString("isread");
		}
		
		if(json.has("is_senddel")){
			
			mItem.is_send_del = json.optString("is_senddel");
		}
		
		// Sender details come from the same flat object as the message fields, not from a nested
		// sender object.
		mItem.face = json.optString("face");
		mItem.nick_name = json.optString("nickname");
		mItem.position = json.optString("position");
		
		return mItem;
	}
}
