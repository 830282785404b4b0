/*
 * Wraps a server reply's status code, message and raw data string. getReturnMessagePackage fills
 * one from a JSONObject.
 */
package com.solbedor.xgs.data.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicReturnPackage implements Serializable{
	private static final String TAG = "BasicReturnPackage";
	private static final long serialVersionUID = 1L;
	/**提示信息*/
	private String message;
	/**服务器返回码*/
	private int return_result;
	/**数据包*/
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
	
	public static BasicReturnPackage getReturnMessagePackage(JSONObject json) throws JSONException{

		BasicReturnPackage messageModel = new BasicReturnPackage();
		// ret is required, so a missing or non-numeric ret throws JSONException. msg and data are
		// optional and become empty strings when absent. An object or array under data comes back
		// as its JSON text.
		messageModel.return_result = json.getInt("ret");
		/** 可能存在错误提示的情况 **/
		messageModel.message = json.optString("msg");

		messageModel.data = json.optString("data");
		return messageModel;
	}
}
