/*
 * Turns a flat registration-response JSON object into a RegisterNewUserPackage. The UserInfo is
 * filled field by field from the same top-level object, not from a nested one. The static factory
 * is the only code that reads JSON: it sets the status fields, fills the eagerly created
 * loginResult, derives a marriage label from its numeric code and computes an age from the
 * birthday. Missing keys arrive through optInt/optString as 0 or an empty string rather than as
 * errors.
 */
package com.solbedor.xgs.bean;

import com.solbedor.xgs.util.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterNewUserPackage implements Serializable{
	private static final String TAG = RegisterNewUserPackage.class
			.getSimpleName();
	private static final long serialVersionUID = 1L;
	
	private String message;
    private int return_result;
    private String date;
    /**
     * Built eagerly so the parser can fill it straight away without null checks.
     */
    private UserInfo loginResult=new UserInfo();
    
    public UserInfo getLoginResult() {
		return loginResult;
	}


	public void setLoginResult(UserInfo loginResult) {
		this.loginResult = loginResult;
	}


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


	public String getDate() {
		return date;
	}


	public void setDate(String date) {
		this.date = date;
	}


	public static RegisterNewUserPackage getRegisterNewUserPackage(JSONObject json) throws JSONException{
		RegisterNewUserPackage mItem=new RegisterNewUserPackage();
		
		// optInt gives 0 when "ret" is absent or not numeric, so a missing status reads the same
		// as a returned 0.
		mItem.return_result=json.optInt("ret");
		mItem.message=json.optString("msg");
		mItem.date=json.optString("date");
		mItem.loginResult.setNickname(json.optString("nickname"));
		mItem.loginResult.setUserid(json.optString("user_id"));
		mItem.loginResult.setAvatar(json.optString("uhead"));
		mItem.loginResult.setGender(json.optString("gender"));
		mItem.loginResult.setOccId(json.optInt("occu_id"));
		mItem.loginResult.setOccName(json.optString("occu"));
		mItem.loginResult.setBirthday(json.optString("birthday"));
		mItem.loginResult.setSchool(json.optString("school"));
		mItem.loginResult.setMarriage(json.optInt("marriage"));
		// Codes 1, 2 and 3 each get a fixed display label; any other code, including the 0 that
		// optInt yields for a missing key, gets an empty label.
		switch (mItem.loginResult.getMarriage()) {
		case 1:
			mItem.loginResult.setMarriageString("单身");
			break;
		case 2:
			mItem.loginResult.setMarriageString("热恋中");
			break;
		case 3:
			mItem.loginResult.setMarriageString("已婚");
			break;

		default:
			mItem.loginResult.setMarriageString("");
			break;
		}
		mItem.loginResult.setInfo(json.optString("info"));
		mItem.loginResult.setNative_place(json.optString("native"));
		mItem.loginResult.setNativeCity(json.optString("native_city"));
		long now = System.currentTimeMillis();
		String brithday = mItem.loginResult.getBirthday();
		if(!StringUtils.isEmpty(brithday)){
			// The birthday is taken as whole seconds since the epoch. The gap from now, in
			// seconds, is divided by the seconds in a 365-day year and truncated, so a gap of
			// 63072000 s gives 2. A non-numeric birthday makes Long.parseLong throw
			// NumberFormatException out of this method.
			int age = (int) ((now/1000 - Long.parseLong(brithday))/365/24/60/60);
			mItem.loginResult.setAge(age);
		} else {
			// An absent birthday comes back from optString as an empty string and ends here with
			// age 0.
			mItem.loginResult.setAge(0);
		}
		
		return mItem;
	}
}
