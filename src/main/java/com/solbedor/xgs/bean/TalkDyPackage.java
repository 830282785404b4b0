/*
 * Parses the talk activity answer, turning each element of data into a DynamicTalkInfo for the
 * talk list adapter.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the talk activity request: ret, msg and the talk rows in "data".
 */
public class TalkDyPackage implements Serializable {

	private static final long serialVersionUID = 1L;
	private int return_result;
	private String message;
	private ArrayList<DynamicTalkInfo> mList;

	public int getReturn_result() {
		return return_result;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Returns the list itself, so changes to it change this package's contents.
	 */
	public ArrayList<DynamicTalkInfo> getmList() {
		return mList;
	}

	/**
	 * A missing "ret" throws. Without a "data" array, mList stays null.
	 */
	public static TalkDyPackage getTalkDyPackage(JSONObject json) throws JSONException {
		TalkDyPackage mItem = new TalkDyPackage();
		mItem.return_result = json.getInt("ret");
		mItem.message = json.optString("msg");
		JSONArray jsonArray = json.optJSONArray("data");
		// An empty array gives an empty list; no data array leaves null.
		if (jsonArray != null) {
			mItem.mList = new ArrayList<DynamicTalkInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// A non-object element throws and ends the parse.
				mItem.mList.add(DynamicTalkInfo.getDynamicTalkInfo(jsonArray.getJSONObject(i)));
			}
		}
		return mItem;
	}
}
