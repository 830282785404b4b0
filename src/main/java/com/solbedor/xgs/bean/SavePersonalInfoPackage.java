/*
 * Parses the response to a profile save into a status, a message and the returned my_id, which
 * sits inside a nested "data" object.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SavePersonalInfoPackage implements Serializable{
	private static final String TAG = "MessagePackage";
	private static final long serialVersionUID = 1L;

	private String message;
    private int return_result;
    private String my_id;
    
    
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


	public String getMy_id() {
		return my_id;
	}


	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}


	public static SavePersonalInfoPackage getSavePersonalInfoPackage(JSONObject json) throws JSONException{
		SavePersonalInfoPackage mItem=new SavePersonalInfoPackage();
		
		// Unlike the optional reads, getInt throws JSONException when "ret" is missing or not a
		// number, so the whole parse fails.
		mItem.return_result=json.getInt("ret");
		mItem.message=json.optString("msg");
		JSONObject jsonObject=json.optJSONObject("data");
		// my_id stays null when "data" is absent or not an object, and becomes an empty string
		// when the object lacks the key.
		if(jsonObject!=null){
			mItem.my_id=jsonObject.optString("my_id");
		}
		
		return mItem;
	}
}
