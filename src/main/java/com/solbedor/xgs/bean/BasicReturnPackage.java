/*
 * Minimal server reply carrying only a status code and a message, parsed from the ret and msg keys
 * of a JSON object.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicReturnPackage implements Serializable {
	private static final String TAG = "BasicReturnPackage";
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
	 * ret is required and must convert to an int, otherwise JSONException is thrown; msg is
	 * optional.
	 */
	public static BasicReturnPackage getReturnMessagePackage(JSONObject json) throws JSONException {
		BasicReturnPackage mItem = new BasicReturnPackage();
		mItem.setReturn_result(json.getInt("ret"));
		mItem.setMessage(json.optString("msg"));
		return mItem;
	}


}
