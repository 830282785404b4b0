/*
 * Holds the user's own profile parsed from a reply's data object: nickname, avatar, occupation,
 * gender, mobile, email, birthday, native-place ids and name, intro text, marriage code and work
 * city. getPersonalInfo copies each JSON key into one field. Every read is optional, so missing
 * strings become empty and a missing marriage becomes 0.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自己的个人资料
 * @类名：PersonalInfo
 */
public class PersonalInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String TAG = PersonalInfo.class.getSimpleName();
	
	private String nickname;
	/**
	 * Filled from the "uhead" key.
	 */
	private String avatar;
	private String occu;
	private String gender;
	private String mobile;
	/**
	 * Kept as the raw string; no age is derived from it here, whereas LoginResult derives one.
	 */
	private String birthday;
	private String email;
	/**
	 * The province, city and area ids of the native place are stored separately from its display
	 * name.
	 */
	private String native_pro_id;
	private String native_city_id;
	private String native_area_id;
	/**
	 * Filled from the "native" key rather than from a key named native_name.
	 */
	private String native_name;
	private String info;
	/**
	 * Integer code that is 0 when absent; no label is derived here, whereas LoginResult maps codes
	 * 1 to 3 to text.
	 */
	private int marriage;
	private String work_city_name;
	
	public int getMarriage() {
		return marriage;
	}
	public void setMarriage(int marriage) {
		this.marriage = marriage;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getOccu() {
		return occu;
	}
	public void setOccu(String occu) {
		this.occu = occu;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getNative_pro_id() {
		return native_pro_id;
	}
	public void setNative_pro_id(String native_pro_id) {
		this.native_pro_id = native_pro_id;
	}
	public String getNative_city_id() {
		return native_city_id;
	}
	public void setNative_city_id(String native_city_id) {
		this.native_city_id = native_city_id;
	}
	public String getNative_area_id() {
		return native_area_id;
	}
	public void setNative_area_id(String native_area_id) {
		this.native_area_id = native_area_id;
	}
	public String getNative_name() {
		return native_name;
	}
	public void setNative_name(String native_name) {
		this.native_name = native_name;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	
	/**
	 * 创建个人资料对象
	 * @param json
	 * @return
	 * @throws JSONException 
	 */
	public static PersonalInfo getPersonalInfo(JSONObject json) throws JSONException{
		PersonalInfo mItem = new PersonalInfo();
		
		mItem.nickname = json.optString("nickname");
		mItem.avatar = json.optString("uhead");
		mItem.occu = json.optString("occu");
		mItem.gender = json.optString("gender");
		mItem.mobile = json.optString("mobile");
		mItem.birthday = json.optString("birthday");
		mItem.email = json.optString("email");
		mItem.native_pro_id = json.optString("native_pro_id");
		mItem.native_city_id = json.optString("native_city_id");
		mItem.native_area_id = json.optString("native_area_id");
		mItem.native_name = json.optString("native");
		mItem.info = json.optString("info");
		// optInt also accepts a numeric string, so "2" becomes 2, while text that is not a number
		// gives 0.
		mItem.marriage = json.optInt("marriage");
		// Read last, yet its accessors are declared after this factory rather than with the other
		// fields.
		mItem.work_city_name = json.optString("work_city_name");
		
		return mItem;
	}
	public String getWork_city_name() {
		return work_city_name;
	}
	public void setWork_city_name(String work_city_name) {
		this.work_city_name = work_city_name;
	}

	
}
