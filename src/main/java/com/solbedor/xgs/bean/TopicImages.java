/*
 * Database entity that stores a topic's image strings under its topic_id and is linked through the
 * xUtils Foreign annotation to Topic's id.
 */
package com.solbedor.xgs.bean;

import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

public class TopicImages implements Serializable{

	private static final String TAG = TopicImages.class.getSimpleName();
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * topic_id is the primary key and, with NoAutoIncrement, must be set before saving.
	 */
	@Id
	@NoAutoIncrement
	private String topic_id;
	private String images;
	private String images_s;
	/**
	 * Maps column topic_id in this table to id in Topic; topic is a public field with no
	 * accessors.
	 */
	@Foreign(column = "topic_id", foreign = "id")
	public Topic topic;
	
	public String getTopic_id() {
		return topic_id;
	}
	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public String getImages_s() {
		return images_s;
	}
	public void setImages_s(String images_s) {
		this.images_s = images_s;
	}
}
