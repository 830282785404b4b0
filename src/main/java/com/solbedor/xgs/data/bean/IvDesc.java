/*
 * Plain record of a description, unit, type and count.
 */
package com.solbedor.xgs.data.bean;

public class IvDesc {
	public String desc;
	public String unit;
	public String type;
	public int num;
}
