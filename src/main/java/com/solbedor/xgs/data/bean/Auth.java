/*
 * Holds the is_friend_chat switch from JSON and reads it as a chat permission.
 */
package com.solbedor.xgs.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Auth implements Serializable {
	private static final long serialVersionUID = 1L;
	@JSONField(name="is_friend_chat")
	public String isFriendChat;

	
	
	/**
	 * @return the isFriendChat
	 */
	public String getIsFriendChat() {
		return isFriendChat;
	}
	
	/**
	 * Null counts as allowed. Only the exact string "on" denies, so "off", "" or any other value
	 * returns true.
	 */
	public boolean canChat() {
		if (isFriendChat == null) {
			return true;
		}
 		return !"on".equals(isFriendChat);
	}

	/**
	 * @param isFriendChat
	 *            the isFriendChat to set
	 */
	public void setIsFriendChat(String isFriendChat) {
		this.isFriendChat = isFriendChat;
	}

}
