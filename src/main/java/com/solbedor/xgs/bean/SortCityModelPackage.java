/*
 * Parses a city-list response. The status and message come from the top level, and each element of
 * the "data" array is handed, in array order, to SortCityModel.getSortCityModel.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortCityModelPackage implements Serializable{
	
	private static final String TAG = SortCityModelPackage.class
			.getSimpleName();
	private static final long serialVersionUID = 1L;
	
	private int retResult;
	private String message;
	private ArrayList <SortCityModel> mList;
	
	
	
	public int getRetResult() {
		return retResult;
	}


	public void setRetResult(int retResult) {
		this.retResult = retResult;
	}


	public ArrayList<SortCityModel> getmList() {
		return mList;
	}


	public void setmList(ArrayList<SortCityModel> mList) {
		this.mList = mList;
	}


	public String getMessage() {
		return message;
	}


	public void setMessage(String message) {
		this.message = message;
	}


	public static SortCityModelPackage getSortCityModelPackage(JSONObject json) throws JSONException{
		SortCityModelPackage mItem=new SortCityModelPackage();
		
		// getInt throws JSONException when "ret" is missing or not numeric, aborting the parse.
		mItem.retResult=json.getInt("ret");
		mItem.message=json.optString("msg");
	
		JSONArray jsonArray=json.optJSONArray("data");
		// mList is null when "data" is missing or not an array, but an empty list when the array
		// exists with no elements, so callers must handle both.
		if(jsonArray!=null){
			mItem.mList=new ArrayList<SortCityModel>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// getJSONObject throws JSONException if an element is not an object, which
				// discards the whole package.
				mItem.mList.add(SortCityModel.getSortCityModel(jsonArray.getJSONObject(i)));
			}
		}
		return mItem;
	}
}
