/*
 * Represents an occupation or category node with a sort id, an occupation id, a name and child
 * nodes. It is built recursively from JSON, so the depth of the tree matches the nesting of the
 * "child" arrays.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职业info
 * @类名：OccuInfo
 */
public class OccuInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String TAG = OccuInfo.class.getSimpleName();
	
	private String sort_id;
	private String occu_id;
	private String occu_name;
	/**
	 * Null when the node has no "child" array, and an empty list when the array is empty.
	 */
	private List<OccuInfo> childs;
	
	/**
	 * 分类id
	 * @return
	 */
	public String getSort_id() {
		return sort_id;
	}
	/**
	 * 分类id
	 * @param sort_id
	 */
	public void setSort_id(String sort_id) {
		this.sort_id = sort_id;
	}
	/**
	 * 职业id
	 * @return
	 */
	public String getOccu_id() {
		return occu_id;
	}
	/**
	 * 职业id
	 * @param occu_id
	 */
	public void setOccu_id(String occu_id) {
		this.occu_id = occu_id;
	}
	/**
	 * 职业名称
	 * @return
	 */
	public String getOccu_name() {
		return occu_name;
	}
	/**
	 * 职业名称
	 * @param occu_name
	 */
	public void setOccu_name(String occu_name) {
		this.occu_name = occu_name;
	}
	/**
	 * 二级
	 * @return
	 */
	public List<OccuInfo> getChilds() {
		return childs;
	}
	/**
	 * 二级
	 * @param childs
	 */
	public void setChilds(List<OccuInfo> childs) {
		this.childs = childs;
	}
	/**
	 * 获取职业对象
	 * @param json
	 * @return
	 * @throws JSONException 
	 */
	public static OccuInfo getOccuInfo(JSONObject json) throws JSONException{
		OccuInfo mItem = new OccuInfo();
		
		mItem.sort_id = json.optString("sort_id");
		mItem.occu_id = json.optString("occu_id");
		mItem.occu_name = json.optString("occu_name");
		
		// optJSONArray gives null both for a missing key and for a non-array value, and either
		// case leaves childs null.
		JSONArray jsonArray = json.optJSONArray("child");
		
		if(jsonArray != null){
			
			mItem.childs = new ArrayList<OccuInfo>();
			
			for(int i = 0; i<jsonArray.length(); i++){
				
				// Each child is parsed by this same method, so its own children are filled too; an
				// array element that is not an object makes getJSONObject throw JSONException.
				mItem.childs.add(getOccuInfo(jsonArray.getJSONObject(i)));
			}
		}
		
		return mItem;
	}
}
