/*
 * Data holder built only by getDynamicTalkInfo from one JSON object.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One row of the talk activity list: a talk, the newest post in it and when it was posted
 * (seconds).
 */
public class DynamicTalkInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String talk_name;
	private String content;
	private long time;

	public String getTalk_name() {
		return talk_name;
	}

	public String getContent() {
		return content;
	}

	public long getTime() {
		return time;
	}

	public static DynamicTalkInfo getDynamicTalkInfo(JSONObject json) {
		DynamicTalkInfo mItem = new DynamicTalkInfo();
		mItem.talk_name = json.optString("talk_name");
		mItem.content = json.optString("content");
		// A missing time gives 0, which the talk list adapter shows as an empty time.
		mItem.time = json.optLong("time");
		return mItem;
	}
}
