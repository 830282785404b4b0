/*
 * Parses a list response into DynamicTalkInfo items: ret is required as an int, msg is optional,
 * and each object in data is converted by DynamicTalkInfo.getDynamicTalkInfo in array order.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicTalkInfoPackage implements Serializable {
	private static final String TAG = "DynamicTalkInfoPackage";
	private static final long serialVersionUID = 1L;
	private int return_result;
	private String message;
	private ArrayList<DynamicTalkInfo> mList;

	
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
	
	

	public ArrayList<DynamicTalkInfo> getmList() {
		return mList;
	}

	public void setmList(ArrayList<DynamicTalkInfo> mList) {
		this.mList = mList;
	}

	public static DynamicTalkInfoPackage getDynamicTalkInfoPackage(JSONObject json) throws JSONException {
		DynamicTalkInfoPackage mItem = new DynamicTalkInfoPackage();
		mItem.setReturn_result(json.getInt("ret"));
		mItem.setMessage(json.optString("msg"));
		// When data is absent or not an array, mList is left null and the package comes back with
		// only ret and msg; an empty array yields an empty list. A non-object element makes
		// getJSONObject throw.
		JSONArray jsonArray = json.optJSONArray("data");

        if(jsonArray != null){
            mItem.setmList(new ArrayList<DynamicTalkInfo>());
            for (int i = 0; i < jsonArray.length(); i++) {
            	mItem.getmList().add(DynamicTalkInfo.getDynamicTalkInfo(jsonArray.getJSONObject(i)));
            }
            return mItem;
        }else{
            return mItem;
        }
	}


}
