/*
 * Serializable splash ad settings: stay time, status, show and close times, and image path.
 */
package com.solbedor.xgs.data.bean;

import java.io.Serializable;

public class FlashAD implements Serializable{

	private static final long serialVersionUID = 1L;

	/**闪屏停留时间 **/
	public int stay_time;
	
	/**图片状态*/
	public int status;
	
	/**广告展示时间*/
	public long show_time;
	
	/**广告关闭时间**/
	public long close_time;
	
	/** 广告图片**/
	public String image_path;
	
}
