/*
 * Pairs an IvDesc summary with a list of InviteContact entries.
 */
package com.solbedor.xgs.data.bean;

import java.util.List;

public class InviteContactPackage {
	public IvDesc ivDesc;
	public List<InviteContact> arr;
}
