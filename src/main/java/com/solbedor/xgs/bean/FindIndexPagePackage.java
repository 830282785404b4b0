/*
 * Holds a flat reply of status code, message, time, oc_id, oc_name, uhead and topic name, all read
 * by the static factory from top-level keys of one JSON object.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FindIndexPagePackage implements Serializable {
	private static final String TAG = "FindIndexPagePackage";
	private static final long serialVersionUID = 1L;
	private int return_result;
	private String message;
	private String time;
	private String oc_id;
	private String oc_name;
	private String uhead;
	private String topic_name;
	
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getOc_id() {
		return oc_id;
	}

	public void setOc_id(String oc_id) {
		this.oc_id = oc_id;
	}

	public String getOc_name() {
		return oc_name;
	}

	public void setOc_name(String oc_name) {
		this.oc_name = oc_name;
	}

	public String getUhead() {
		return uhead;
	}

	public void setUhead(String uhead) {
		this.uhead = uhead;
	}

	public String getTopic_name() {
		return topic_name;
	}

	public void setTopic_name(String topic_name) {
		this.topic_name = topic_name;
	}

	/**
	 * Only ret is required and parsed with getInt. Every other field is read whether or not ret
	 * signals success, so on failure those fields hold optString's default for any absent keys.
	 */
	public static FindIndexPagePackage getFindIndexPagePackage(JSONObject json) throws JSONException {
		FindIndexPagePackage mItem = new FindIndexPagePackage();
		mItem.setReturn_result(json.getInt("ret"));
		mItem.setMessage(json.optString("msg"));
		mItem.setTime(json.optString("time"));
		mItem.setOc_id(json.optString("oc_id"));
		mItem.setOc_name(json.optString("oc_name"));
		mItem.setUhead(json.optString("uhead"));
		// topic_name comes from the key topicname, without an underscore, unlike the other fields,
		// whose keys match their names.
		mItem.setTopic_name(json.optString("topicname"));
		
		return mItem;
	}

	

	

}
