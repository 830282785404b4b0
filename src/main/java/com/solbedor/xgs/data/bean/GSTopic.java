/*
 * Groups a talk count with a list of topics and a list of recommended talks.
 */
package com.solbedor.xgs.data.bean;

import java.util.List;

public class GSTopic{

	public int myTalkCount;
	public List<NewTopic> myTalkDyList;
	public List<Talk> recommendTalk;
}
