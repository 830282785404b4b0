/*
 * Parses a topic-list response for a city into a status, a message, paging fields, the city id and
 * name, and a Topic for each "data" element, built by Topic.getTopic. Everything except the status
 * is read only when the status is 1.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicPackage implements Serializable {

	private static final String TAG = TopicPackage.class.getSimpleName();
	private static final long serialVersionUID = 1L;

	private ArrayList<Topic> topics;
	private String message;
	private int return_result;
	
	private String more_url;
	private int show_more;
	private String cityId;
	private String cityName;
	
	

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<Topic> getTopics() {
		return topics;
	}

	public void setTopics(ArrayList<Topic> topics) {
		this.topics = topics;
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

	public int getReturn_result() {
		return return_result;
	}

	public void setReturn_result(int return_result) {
		this.return_result = return_result;
	}

	public static TopicPackage getTopicPackage(JSONObject json)
			throws JSONException {
		TopicPackage mTopicPackage = new TopicPackage();
		// getInt throws JSONException when "ret" is missing or not numeric, so such a response
		// fails to parse instead of giving status 0.
		mTopicPackage.return_result = json.getInt("ret");
		// For any other status the package carries only return_result; message, the city fields,
		// paging and topics stay null or 0.
		if (mTopicPackage.return_result == 1) {
			mTopicPackage.message = json.optString("msg");
			mTopicPackage.more_url = json.optString("more_url");
			mTopicPackage.show_more = json.optInt("show_more");
			mTopicPackage.cityId = json.optString("city_id");
			mTopicPackage.cityName = json.optString("city_name");
			JSONArray jsonArray = json.optJSONArray("data"); // 话题
			// An empty or missing array leaves topics null, so callers must null-check before
			// iterating; element order is preserved.
			if (jsonArray != null && jsonArray.length() > 0) {
				mTopicPackage.topics = new ArrayList<Topic>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// getJSONObject throws JSONException if an element is not an object, which
					// discards the topics parsed so far.
					mTopicPackage.topics.add(Topic.getTopic(jsonArray
							.getJSONObject(i)));
				}
			}
		}
		return mTopicPackage;
	}
}
