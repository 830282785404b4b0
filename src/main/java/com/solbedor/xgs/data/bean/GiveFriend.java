/*
 * Plain record of a resource id, URL, type, type description and count.
 */
package com.solbedor.xgs.data.bean;

import java.io.Serializable;

public class GiveFriend implements Serializable {

	public String resId;
	public String subUrl;
	public String type;
	public String typeDesc;
	public int count;
}
