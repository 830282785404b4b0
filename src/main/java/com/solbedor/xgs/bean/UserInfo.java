/*
 * Plain holder of profile fields, each with a getter and setter and no checks; only getUname
 * derives its value. AppContext.toUserInfo fills part of it for the signed-in user. Fields it
 * leaves out keep their defaults: null strings, 0 numbers and false.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

/**
 * A user's profile as the older screens show it: the signed-in user (inside LoginResult), a
 * profile page, or the other side of a letter.
 */
public class UserInfo implements Serializable {

	/**
	 * Fixed so copies written by Java serialization stay readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String userid;
	private String userGid;
	/**
	 * toUserInfo never sets it, so for the signed-in user getUname falls back to the nickname.
	 */
	private String uname;
	private String nickname;
	private String avatar;
	private String avatar_large;
	private String gender;
	/**
	 * Set by the caller and not recomputed from birthday, so it keeps the age from when it was
	 * set.
	 */
	private int age;
	/**
	 * A string; toUserInfo writes epoch seconds into it as text.
	 */
	private String birthday;
	/**
	 * toUserInfo sets only occName, so occId stays 0 for the signed-in user.
	 */
	private int occId;
	private String occName;
	private String school;
	/**
	 * The code and marriageString are set separately; setting one does not update the other.
	 */
	private int marriage;
	private String marriageString;
	private String info;
	private String native_place;
	private String nativeCity;
	private String work_city;
	private String provinceString;
	private String cityString;
	private String level_n;
	private int t_num;
	private int friendRelation;
	/**
	 * False unless set; toUserInfo copies it from the login result.
	 */
	private boolean authFriendChat = false;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserGid() {
		return userGid;
	}

	public void setUserGid(String userGid) {
		this.userGid = userGid;
	}

	/**
	 * The account name; the nickname when the profile names none.
	 */
	public String getUname() {
		// Example: uname "" or null with nickname "abc" gives "abc"; both null gives null.
		return uname != null && uname.length() > 0 ? uname : nickname;
	}

	public void setUname(String uname) {
		this.uname = uname;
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

	public String getAvatar_large() {
		return avatar_large;
	}

	public void setAvatar_large(String avatar_large) {
		this.avatar_large = avatar_large;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getOccId() {
		return occId;
	}

	public void setOccId(int occId) {
		this.occId = occId;
	}

	public String getOccName() {
		return occName;
	}

	public void setOccName(String occName) {
		this.occName = occName;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public int getMarriage() {
		return marriage;
	}

	public void setMarriage(int marriage) {
		this.marriage = marriage;
	}

	public String getMarriageString() {
		return marriageString;
	}

	public void setMarriageString(String marriageString) {
		this.marriageString = marriageString;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getNative_place() {
		return native_place;
	}

	public void setNative_place(String native_place) {
		this.native_place = native_place;
	}

	public String getNativeCity() {
		return nativeCity;
	}

	public void setNativeCity(String nativeCity) {
		this.nativeCity = nativeCity;
	}

	public String getWork_city() {
		return work_city;
	}

	public void setWork_city(String work_city) {
		this.work_city = work_city;
	}

	public String getProvinceString() {
		return provinceString;
	}

	public void setProvinceString(String provinceString) {
		this.provinceString = provinceString;
	}

	public String getCityString() {
		return cityString;
	}

	public void setCityString(String cityString) {
		this.cityString = cityString;
	}

	public String getLevel_n() {
		return level_n;
	}

	public void setLevel_n(String level_n) {
		this.level_n = level_n;
	}

	public int getT_num() {
		return t_num;
	}

	public void setT_num(int t_num) {
		this.t_num = t_num;
	}

	public int getFriendRelation() {
		return friendRelation;
	}

	public void setFriendRelation(int friendRelation) {
		this.friendRelation = friendRelation;
	}

	public boolean getAuthFriendChat() {
		return authFriendChat;
	}

	public void setAuthFriendChat(boolean authFriendChat) {
		this.authFriendChat = authFriendChat;
	}
}
