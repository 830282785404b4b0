package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料封装类
 * @类名：PersonalInfoPackage
 */
public class PersonalInfoPackage implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String TAG = PersonalInfoPackage.class.getSimpleName();
	
	private int return_result;
	private PersonalInfo personalInfo;
	private String message;

	/**
	 * @return the personalInfo
	 */
	public PersonalInfo getPersonalInfo() {
		return personalInfo;
	}

	/**
	 * @param personalInfo the personalInfo to set
	 */
	public void setPersonalInfo(PersonalInfo personalInfo) {
		this.personalInfo = personalInfo;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the return_result
	 */
	public int getReturn_result() {
		return return_result;
	}

	/**
	 * @param return_result the return_result to set
	 */
	public void setReturn_result(int return_result) {
		this.return_result = return_result;
	}
	
	/**
	 * 获取个人资料对象
	 * @param json
	 * @return
	 * @throws JSONException 
	 */
	public static PersonalInfoPackage getPersonalInfoPackage(JSONObject json) throws JSONException{
		PersonalInfoPackage mItem = new PersonalInfoPackage();
		
		mItem.return_result = json.optInt("ret");
		mItem.message = json.optString("msg");
		
		JSONObject jsonObject = json.optJSONObject("data");
		
		// personalInfo stays null when "data" is missing or is not an object. Callers must check
		// for null before reading the profile.
		if(jsonObject != null){
			
			mItem.personalInfo = PersonalInfo.getPersonalInfo(jsonObject);
		}
		
		return mItem;
	}
}
