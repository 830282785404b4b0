/*
 * Parses the message list answer, handing each element of data to Message.getMessage.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the private message list: ret, msg and the messages in "data".
 */
public class MessagePackage implements Serializable {

	private static final long serialVersionUID = 1L;
	private int return_result;
	private String message;
	private List<Message> msgList;

	public int getReturn_result() {
		return return_result;
	}

	public String getMessage() {
		return message;
	}

	public List<Message> getMsgList() {
		return msgList;
	}

	/**
	 * A missing "ret" throws. Without a "data" array, msgList stays null.
	 */
	public static MessagePackage getMessagePackage(JSONObject json) throws JSONException {
		MessagePackage mItem = new MessagePackage();
		mItem.return_result = json.getInt("ret");
		mItem.message = json.optString("msg");
		// An empty data array yields an empty list; only a missing or non-array data value leaves
		// null.
		JSONArray jsonArray = json.optJSONArray("data");
		if (jsonArray != null) {
			mItem.msgList = new ArrayList<Message>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// A non-object element makes getJSONObject throw, and the whole parse fails.
				mItem.msgList.add(Message.getMessage(jsonArray.getJSONObject(i)));
			}
		}
		return mItem;
	}
}
