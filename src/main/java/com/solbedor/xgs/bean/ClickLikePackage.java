/*
 * Parses the reply to a like action; both factories read the int ret and the optional msg, and
 * they differ only in whether the data value is kept.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞
 *
 */
public class ClickLikePackage implements Serializable {
	private static final String TAG = "ClickLikePackage";
	private static final long serialVersionUID = 1L;
	private int return_result;
	private String message;
	private String return_act;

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

	public String getReturn_act() {
		return return_act;
	}

	public void setReturn_act(String return_act) {
		this.return_act = return_act;
	}

	/**
	 * data is read with optString, so a non-string value is stored as its string form and a
	 * missing one gets optString's default.
	 */
	public static ClickLikePackage getClikeLikePackage(JSONObject json) throws JSONException {
		ClickLikePackage mItem = new ClickLikePackage();
		mItem.setReturn_result(json.getInt("ret"));
		mItem.setMessage(json.optString("msg"));
        mItem.setReturn_act(json.optString("data"));
		return mItem;
	}
	
	/**
	 * Leaves return_act null, since this reply's data is not read.
	 */
	public static ClickLikePackage getClikeUserLikePackage(JSONObject json) throws JSONException {
		ClickLikePackage mItem = new ClickLikePackage();
		mItem.setReturn_result(json.getInt("ret"));
		mItem.setMessage(json.optString("msg"));
		return mItem;
	}
}
