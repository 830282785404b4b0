/*
 * Parses a hot-topic reply into a result code, a message and a list of HotTopic objects built by
 * HotTopic.getHotTopic, filling the message and list only when the code is 1.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门话题封装类
 *
 */
public class HotTopicPackage implements Serializable {
	private static final long serialVersionUID = 1L;
	@SuppressWarnings("unused")
	private static final String TAG = HotTopicPackage.class.getSimpleName();
	private int return_result;
	private String message;
	private ArrayList<HotTopic> hotTopics;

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

	/**
	 * 创建热门话题列表封转对象
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static HotTopicPackage getHotTopicPackage(JSONObject json) throws JSONException {
		HotTopicPackage mHotTopicPackage = new HotTopicPackage();

		mHotTopicPackage.return_result = json.getInt("ret");

		// For any other code the message and hotTopics stay null, so callers should check
		// getReturn_result before reading them.
		if (mHotTopicPackage.return_result == 1) {
			
			// msg is read with getString here, so a successful reply without it throws
			// JSONException instead of yielding an empty message.
			mHotTopicPackage.message = json.getString("msg");
			
			mHotTopicPackage.hotTopics = new ArrayList<HotTopic>();
			
			JSONArray jsonArray = json.optJSONArray("data");
			
			for (int i = 0; i < jsonArray.length(); i++) {
				
				mHotTopicPackage.hotTopics.add(HotTopic.getHotTopic(jsonArray.getJSONObject(i)));
			}
		}

		return mHotTopicPackage;
	}

	public ArrayList<HotTopic> getHotTopics() {
		return hotTopics;
	}

	public void setHotTopics(ArrayList<HotTopic> hotTopics) {
		this.hotTopics = hotTopics;
	}

}
