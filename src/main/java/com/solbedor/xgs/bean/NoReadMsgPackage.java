/*
 * Turns a raw reply string into unread counts for posts and letters, parsing it through
 * JsonUtils.getJSONObject and reading the counts only when the result code signals success.
 */
package com.solbedor.xgs.bean;

import com.solbedor.xgs.util.JsonUtils;
import com.solbedor.xgs.util.StringUtils;

import org.json.JSONObject;

/**
 * 未读消息封装类
 * @类名：NoReadMsgPackage
 */
public class NoReadMsgPackage {

	private static final String TAG = NoReadMsgPackage.class.getSimpleName();
	
	/**
	 * Only when this is 1 are the counts read from the data object.
	 */
	private int ret; //成功为1
	
	private String message;
	
	/**
	 * Both counts stay 0 when the reply fails or the value is empty.
	 */
	private int postNum = 0;
	private int lettersNum = 0;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public int getPostNum() {
		return postNum;
	}

	public void setPostNum(int postNum) {
		this.postNum = postNum;
	}

	public int getLettersNum() {
		return lettersNum;
	}

	public void setLettersNum(int lettersNum) {
		this.lettersNum = lettersNum;
	}
	
	/**
	 * 获取未读消息数对象
	 * @param result
	 * @return
	 * @throws Exception 
	 */
	public static NoReadMsgPackage getNoReadMsgPackage(String result) throws Exception{
		NoReadMsgPackage mItem = new NoReadMsgPackage();
		
		JSONObject json = JsonUtils.getJSONObject(result);
		
		mItem.ret = json.getInt("ret");
		mItem.message = json.getString("msg");
		
		if(mItem.ret == 1){
			
			// On success data, post and letters are all required; getJSONObject and getString
			// throw JSONException if any is missing.
			JSONObject dataJson = json.getJSONObject("data");
			
			// post arrives as a string, so a non-empty value such as "3" becomes 3 through
			// Integer.parseInt, while non-numeric text throws NumberFormatException under the
			// throws Exception clause.
			if(!StringUtils.isEmpty(dataJson.getString("post"))){
				
				mItem.postNum = Integer.parseInt(dataJson.getString("post"));
			}
			
			// letters follows the same empty-check-then-parse rule as post.
			if(!StringUtils.isEmpty(dataJson.getString("letters"))){
				
				mItem.lettersNum = Integer.parseInt(dataJson.getString("letters"));
			}
		}

		return mItem;
	}
}
