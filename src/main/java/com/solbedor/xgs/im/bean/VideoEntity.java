/*
 * Plain data holder for one video's ID, title, duration, size and file path.
 */
package com.solbedor.xgs.im.bean;

public class VideoEntity {
	public int ID;
	public String title;
	public int duration;
	public int size;
	public String filePath;

	public VideoEntity() {
	}
}
