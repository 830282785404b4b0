/*
 * Group extended with per-user list data: unread count, sort value and hisRole. These private
 * fields are reached only through getters and setters, and the class inherits all of Group's
 * fastjson key mappings.
 */
package com.solbedor.xgs.data.bean.group;

import java.io.Serializable;

public class MyGroup extends Group  implements Serializable {
    private static final long serialVersionUID = 1L;

	private int unread;
	private int hisRole;
	private int sort;
	
	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getHisRole() {
		return hisRole;
	}

	public void setHisRole(int hisRole) {
		this.hisRole = hisRole;
	}
	
}
