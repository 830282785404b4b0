/*
 * Parses the reply to a favourite action into a status code and a message.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏
 *
 */
public class ClickFavorPackage implements Serializable {
	private static final String TAG = "ClickFavorPackage";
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
	 * msg is read only when ret is 1, and then with getString, so a success reply without msg
	 * throws JSONException; for any other code the message stays null.
	 */
	public static ClickFavorPackage getClickFavorPackage(JSONObject json) throws JSONException {
		ClickFavorPackage mItem = new ClickFavorPackage();
		mItem.setReturn_result(json.getInt("ret"));
		if(mItem.getReturn_result() == 1)
			mItem.setMessage(json.getString("msg"));
		return mItem;
	}


}
