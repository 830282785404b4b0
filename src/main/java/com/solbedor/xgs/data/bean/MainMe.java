/*
 * Topic, friend, group and photo counts, each kept as a String mapped from a snake_case key.
 */
package com.solbedor.xgs.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class MainMe {

	@JSONField(name="topic_num")
	public String topicNum;
	
	@JSONField(name="friend_num")
	public String friendNum;
	
	@JSONField(name="group_num")
	public String groupNum;
	
	@JSONField(name="photo_num")
	public String photoNum;
}
