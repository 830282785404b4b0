/*
 * Parses a paged activity feed. When ret is 1 it reads the message, a show_more flag, an optional
 * more_url and type, and turns each element of data into a DynamicTopicInfo in array order. For
 * any other ret only the code is set, leaving the list null and show_more at 0.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态
 *
 */
public class DynamicTopicInfoPackage implements Serializable {
	private static final String TAG = "DynamicTopicInfoPackage";
	private static final long serialVersionUID = 1L;
	private int return_result;
	private String message;
	private int show_more;
	private String more_url;
	private String type;
	private ArrayList<DynamicTopicInfo> topicInfoList;
	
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
	
	public int getShow_more() {
		return show_more;
	}

	public void setShow_more(int show_more) {
		this.show_more = show_more;
	}

	public ArrayList<DynamicTopicInfo> getTopicInfoList() {
		return topicInfoList;
	}

	public void setTopicInfoList(ArrayList<DynamicTopicInfo> topicInfoList) {
		this.topicInfoList = topicInfoList;
	}

	public String getMore_url() {
		return more_url;
	}

	public void setMore_url(String more_url) {
		this.more_url = more_url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public static DynamicTopicInfoPackage getDynamicTopicInfoPackage(JSONObject json) throws JSONException {
		DynamicTopicInfoPackage mItem = new DynamicTopicInfoPackage();
		mItem.setReturn_result(json.getInt("ret"));
		if(mItem.getReturn_result() == 1){
			mItem.setMessage(json.getString("msg"));
			// Defaults to 0 when show_more is missing or not numeric.
			mItem.setShow_more(json.optInt("show_more", 0));
			// The has checks keep more_url and type null when their keys are absent, rather than
			// optString's default, so callers can tell a missing link from a present one.
			if(json.has("more_url"))
				mItem.setMore_url(json.optString("more_url"));
			if(json.has("type"))
				mItem.setType(json.optString("type"));
			
			// The list is created before the loop, so a successful reply with an empty data array
			// gives an empty, non-null list.
			mItem.setTopicInfoList(new ArrayList<DynamicTopicInfo>());
			JSONArray jsonArray = json.optJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				mItem.getTopicInfoList().add(DynamicTopicInfo.getDynamicTopicInfo(jsonArray.getJSONObject(i)));
			}
		}
		
		return mItem;
	}
	
	
}
