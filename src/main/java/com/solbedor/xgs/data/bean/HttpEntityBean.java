/*
 * Generic reply envelope: status code, message, extra strings and a single payload of type T.
 */
package com.solbedor.xgs.data.bean;

import java.io.Serializable;

public class HttpEntityBean<T> implements Serializable{

	private static final long serialVersionUID = 1L;
	public int ret;
	public String msg;
	public String source;
	public String ext;
	public String moreUrl;
	public T data;
	
}
