/*
 * Serializable profile of the signed-in user. fastjson maps work_city_name and user_id onto
 * renamed fields and the other fields by name. The friend-chat permission is held twice, in the
 * Auth object and in the authFriendChat flag. setFriendAuth writes both, while isAuthFriendChat
 * derives the flag from auth. The topic and friend counts start at -1.
 */
package com.solbedor.xgs.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LoginResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mobile;

    private int hasBindWX; // 微信绑定

	private String uhead;

	private String occu;

	private String gender;

	private String school;

	@JSONField(name="work_city_name")
	private String workCity;

	private String nickname;

	private long birthday;

	private int marriage;

	@JSONField(name="user_id")
	private String userId;

	private String guid;

	public Auth auth;
	private boolean authFriendChat = false;
	
	/**
	 * -1 stays until a setter runs, which keeps it apart from a real count of zero.
	 */
	private int topic_num = -1;
	private int friend_num = -1;

	public int getHasBindWX() {
		return hasBindWX;
	}

	public void setHasBindWX(int hasBindWX) {
		this.hasBindWX = hasBindWX;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * The flag is only ever raised here. When auth denies chat, meaning isFriendChat is "on", the
	 * flag becomes true. An auth that allows chat leaves an earlier true in place.
	 */
	public boolean isAuthFriendChat() {
		if (auth != null && !auth.canChat()) {
			authFriendChat = true;
		}
		return authFriendChat;
	}
	

	public void setAuth(Auth auth) {
		this.auth = auth;
	}
	
	/**
	 * Creates auth if it is absent, then maps true to "on" and false to "off". Auth.canChat treats
	 * "on" as denied, so after setFriendAuth(true) isAuthFriendChat returns true, and after
	 * setFriendAuth(false) it returns false.
	 */
	public void setFriendAuth(boolean isAuth) {
		if (auth == null) {
			auth = new Auth();
		}
		if (isAuth){
			auth.isFriendChat = "on";
		}else {
			auth.isFriendChat = "off";
		}
		authFriendChat = isAuth;
	}

	/**
	 * Sets only the flag and leaves auth alone. If auth still holds "on", the next
	 * isAuthFriendChat call sets the flag back to true.
	 */
	public void setAuthFriendChat(boolean authFriendChat) {
		this.authFriendChat = authFriendChat;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUhead() {
		return uhead;
	}

	public void setUhead(String uhead) {
		this.uhead = uhead;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getOccu() {
		return occu;
	}

	public void setOccu(String occu) {
		this.occu = occu;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public int getMarriage() {
		return marriage;
	}

	public void setMarriage(int marriage) {
		this.marriage = marriage;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getWorkCity() {
		return workCity;
	}

	public void setWorkCity(String workCity) {
		this.workCity = workCity;
	}

	public Auth getAuth() {
		return auth;
	}

	public void setFriend_num(int friend_num) {
		this.friend_num = friend_num;
	}

	public void setTopic_num(int topic_num) {
		this.topic_num = topic_num;
	}

	public int getTopicNum() {
		return topic_num;
	}
	
	public int getFriendNum() {
		return friend_num;
	}
}
