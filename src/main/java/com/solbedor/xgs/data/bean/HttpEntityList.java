/*
 * List form of the reply envelope. The bare JSONField annotation names no key, so data maps by its
 * own name.
 */
package com.solbedor.xgs.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class HttpEntityList<T> implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public int ret;
	public String msg;
	public String source;
	public String moreUrl;
	@JSONField
	public List<T> data;

}
