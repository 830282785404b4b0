/*
 * Wraps one reply-list response from the server: a result code, a message, a paging URL and flag,
 * the parsed replies and, in one response shape, the topic itself. getTopicReplyPackage reads
 * "ret" first and parses the rest only when it equals 1. It hands each reply to
 * TopicReply.getTopicReply and the topic to Topic.getTopic.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicReplyPackage implements Serializable {
	private static final String TAG = TopicReplyPackage.class.getSimpleName();

	private static final long serialVersionUID = 1L;
	private String message, more_url;
	private int show_more;
	private int return_result;

	private ArrayList<TopicReply> replys;

	private Topic topicInfo;

	/**
	 * Starting with an empty list keeps getReplys non-null when the response has no replies or ret
	 * is not 1.
	 */
	public TopicReplyPackage() {
		replys = new ArrayList<TopicReply>();
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMore_url() {
		return more_url;
	}

	public void setMore_url(String more_url) {
		this.more_url =  more_url;
	}

	public int getShow_more() {
		return show_more;
	}

	public void setShow_more(int show_more) {
		this.show_more = show_more;
	}

	public int getReturn_result() {
		return return_result;
	}

	public void setReturn_result(int return_result) {
		this.return_result = return_result;
	}

	public ArrayList<TopicReply> getReplys() {
		return replys;
	}

	public void setReplys(ArrayList<TopicReply> replys) {
		this.replys = replys;
	}

	public Topic getTopicInfo() {
		return topicInfo;
	}

	public void setTopicInfo(Topic topicInfo) {
		this.topicInfo = topicInfo;
	}

	public static TopicReplyPackage getTopicReplyPackage(JSONObject json) throws JSONException {
		TopicReplyPackage mTopicPackage = new TopicReplyPackage();
		// getInt throws JSONException when "ret" is missing or not numeric, which fails the whole
		// parse.
		mTopicPackage.return_result = json.getInt("ret");
		
		if (mTopicPackage.return_result == 1) {
			// On success msg and more_url are required, unlike show_more; getString throws if
			// either is absent.
			mTopicPackage.message = json.getString("msg");
			mTopicPackage.more_url = json.getString("more_url");
			mTopicPackage.show_more = json.optInt("show_more");
			// "data" is either an object holding a "reply" array and an "rs" topic, or an array of
			// replies by itself; optJSONObject returns null for the array form, which selects the
			// else branch.
			JSONObject jsonObject = json.optJSONObject("data");
			if (jsonObject != null) {
				JSONArray replyArray = jsonObject.optJSONArray("reply");
				if (replyArray != null && replyArray.length() > 0) {
					mTopicPackage.replys = new ArrayList<TopicReply>();
					for (int i = 0; i < replyArray.length(); i++) {
						mTopicPackage.replys.add(TopicReply.getTopicReply(replyArray.getJSONObject(i)));
					}
				}
				// topicInfo is set only in the object form; in the array form it stays null.
				mTopicPackage.topicInfo = Topic.getTopic(jsonObject.optJSONObject("rs"));
			} else {
				JSONArray jsonArray = json.optJSONArray("data");
				if (jsonArray != null && jsonArray.length() > 0) {
					mTopicPackage.replys = new ArrayList<TopicReply>();
					for (int i = 0; i < jsonArray.length(); i++) {
						mTopicPackage.replys.add(TopicReply.getTopicReply(jsonArray.getJSONObject(i)));
					}
				}
			}
		}
		return mTopicPackage;
	}

}
