package com.solbedor.xgs.data.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.solbedor.xgs.data.db.entity.Friend;

/**
 * Friend entry with a group-membership flag mapped from "in_group".
 */
public class JoinFriend extends Friend{
	@JSONField(name="in_group")
	private int isJoinGroup;
	/**
	 * @return the isJoinGroup
	 */
	public int getIsJoinGroup() {
		return isJoinGroup;
	}
	/**
	 * @param isJoinGroup the isJoinGroup to set
	 */
	public void setIsJoinGroup(int isJoinGroup) {
		this.isJoinGroup = isJoinGroup;
	}
	
}
