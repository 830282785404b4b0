package com.solbedor.xgs.friends.bean;

import java.io.Serializable;

/**
 * A user near the signed-in user, as NearbyPackage reads it from the location service; the
 * distance is in radians of the earth (the list multiplies it by the earth radius in km).
 */
public class NearbyUser implements Serializable {

	private static final long serialVersionUID = 1L;
	private String guid;
	private String userId;
	private String birthday;
	private String age;
	private String nickname;
	private String userFace;
	private String gender;
	private String marriageName;
	private String occuName;
	private String likeNum;
	private String lat;
	private String lng;
	private String distantce;
	private String city;

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserFace() {
		return userFace;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMarriageName() {
		return marriageName;
	}

	public void setMarriageName(String marriageName) {
		this.marriageName = marriageName;
	}

	public String getOccuName() {
		return occuName;
	}

	public void setOccuName(String occuName) {
		this.occuName = occuName;
	}

	public String getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(String likeNum) {
		this.likeNum = likeNum;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getDistantce() {
		return distantce;
	}

	public void setDistantce(String distantce) {
		this.distantce = distantce;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Copies every field of from into to, so a user already in a shown list takes the newer data.
	 */
	public static void deapCopy(NearbyUser from, NearbyUser to) {
		to.guid = from.guid;
		to.userId = from.userId;
		to.birthday = from.birthday;
		to.age = from.age;
		to.nickname = from.nickname;
		to.userFace = from.userFace;
		to.gender = from.gender;
		to.marriageName = from.marriageName;
		to.occuName = from.occuName;
		to.likeNum = from.likeNum;
		to.lat = from.lat;
		to.lng = from.lng;
		to.distantce = from.distantce;
		to.city = from.city;
	}
}
