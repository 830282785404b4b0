package com.solbedor.xgs.bean;

import com.solbedor.xgs.data.bean.OccuInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职业info封装类
 * @类名：OccuInfoPackage
 */
public class OccuInfoPackage implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String TAG = OccuInfoPackage.class.getSimpleName();
	
	private int return_result;
	private String message;
	private ArrayList<OccuInfo> mList;
	
	/**
	 * @return the mList
	 */
	public ArrayList<OccuInfo> getmList() {
		return mList;
	}
	/**
	 * @param mList the mList to set
	 */
	public void setmList(ArrayList<OccuInfo> mList) {
		this.mList = mList;
	}
	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * @return the return_result
	 */
	public int getReturn_result() {
		return return_result;
	}
	/**
	 * @param return_result the return_result to set
	 */
	public void setReturn_result(int return_result) {
		this.return_result = return_result;
	}
	
	/**
	 * 获取职业列表
	 * @param json
	 * @return
	 * @throws JSONException 
	 */
	public static OccuInfoPackage getOccuInfoPackage(JSONObject json) throws JSONException{
		OccuInfoPackage mItem = new OccuInfoPackage();
		
		mItem.return_result = json.getInt("ret");
		mItem.message = json.optString("msg");

		JSONArray jsonArray = json.optJSONArray("data");
		
		// mList is null when "data" is missing or is not an array, and it is an empty list when
		// the array is empty.
		if(jsonArray != null){
			
			mItem.mList = new ArrayList<OccuInfo>();

			for (int i = 0; i < jsonArray.length(); i++) {
				
				mItem.mList.add(OccuInfo.getOccuInfo(jsonArray.getJSONObject(i)));
			}
		}
		
		return mItem;
	}
}
