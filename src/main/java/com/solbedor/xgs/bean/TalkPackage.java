/*
 * Parses a talk-page response into a list of Topic objects plus one Talk detail, delegating each
 * item to Topic.getTopic and Talk.getTalk. Paging data (more_url, show_more) is carried alongside
 * so the caller can load further pages. Nothing beyond the status is read unless the status equals
 * 1.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkPackage implements Serializable {

	private static final String TAG = TalkPackage.class.getSimpleName();
	private static final long serialVersionUID = 1L;

	private ArrayList<Topic> topics;
	private Talk talk_detail;
	private String message;
	private int return_result;
	private String more_url;
	private int show_more;
	
	
	public ArrayList<Topic> getTopics() {
		return topics;
	}

	public void setTopics(ArrayList<Topic> topics) {
		this.topics = topics;
	}

	public Talk getTalk_detail() {
		return talk_detail;
	}

	public void setTalk_detail(Talk talk_detail) {
		this.talk_detail = talk_detail;
	}

	public String getMore_url() {
		return more_url;
	}

	public void setMore_url(String more_url) {
		this.more_url = more_url;
	}

	public int getShow_more() {
		return show_more;
	}

	public void setShow_more(int show_more) {
		this.show_more = show_more;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getReturn_result() {
		return return_result;
	}

	public void setReturn_result(int return_result) {
		this.return_result = return_result;
	}


	public static TalkPackage getTopicPackage(JSONObject json)
			throws JSONException {
		TalkPackage mTopicPackage = new TalkPackage();
		// getInt throws JSONException on a missing or non-numeric "ret", so such a response never
		// reaches the status check.
		mTopicPackage.return_result = json.getInt("ret");
		// For any status other than 1 the package holds only return_result; message, topics,
		// paging fields and talk_detail stay null or 0.
		if (mTopicPackage.return_result == 1) {
			mTopicPackage.message = json.optString("msg");
			mTopicPackage.more_url = json.optString("more_url");
			mTopicPackage.show_more = json.optInt("show_more");
			JSONArray jsonArray = json.optJSONArray("data"); // 话题
			// An empty or missing "data" array leaves topics null rather than an empty list, so
			// callers must null-check before iterating.
			if (jsonArray != null && jsonArray.length() > 0) {
				mTopicPackage.topics = new ArrayList<Topic>();
				for (int i = 0; i < jsonArray.length(); i++) {
					mTopicPackage.topics.add(Topic.getTopic(jsonArray
							.getJSONObject(i)));
				}
			}
			
			// talk_detail stays null when the key is missing or its value is not a JSON object.
			JSONObject talkObject = json.optJSONObject("talk_detail");
			if (talkObject != null) {
				mTopicPackage.talk_detail = Talk.getTalk(talkObject);
			}
		}
		return mTopicPackage;
	}
}
