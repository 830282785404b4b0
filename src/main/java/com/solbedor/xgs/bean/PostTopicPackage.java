/*
 * Wraps the reply to publishing a topic: a result code, a message, and a data value read as a
 * string.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布话题
 * 
 * @类名：PostTopicPackage
 */
public class PostTopicPackage implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String TAG = PostTopicPackage.class.getSimpleName();

	private int return_result;
	private String message;
	private String data;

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

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * 获取发布话题对象
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static PostTopicPackage getPostTopicPackage(JSONObject json) throws JSONException {
		PostTopicPackage mItem = new PostTopicPackage();

		// ret is required and throws JSONException if missing; msg and data fall back to empty
		// strings.
		mItem.return_result = json.getInt("ret");
		mItem.message = json.optString("msg");
		// data is read with optString, so a nested object or array would be stored as its JSON
		// text rather than parsed.
		mItem.data = json.optString("data");

		return mItem;
	}
}
