/*
 * Parses the reply to a topic delete request into a status code and a message.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteTopicPackage implements Serializable {
	private static final String TAG = "DeleteTopicPackage";
	private static final long serialVersionUID = 1L;
	private int return_result;
	private String message;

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


	/**
	 * Unlike the sibling packages, ret is read with optInt, so a missing or non-numeric ret gives
	 * 0 instead of throwing; nothing in this body raises the declared JSONException.
	 */
	public static DeleteTopicPackage getDelelteTopicPackage(JSONObject json) throws JSONException {
		DeleteTopicPackage mItem = new DeleteTopicPackage();
        mItem.setReturn_result(json.optInt("ret"));
        mItem.setMessage(json.optString("msg"));
		return mItem;
	}
}
