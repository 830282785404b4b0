/*
 * Serializable card profile with seven string fields, built by parseCard from the text of a JSON
 * reply. A card comes back only when ret equals 1 and data is an object. Any other ret, a missing
 * data entry, or text that fails to parse yields null.
 */
package com.solbedor.xgs.data.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Card implements Serializable{
	private static final long serialVersionUID = 1L;

	private String nickName, gender, occName, cardNo, userFace, desc, dateOfIssue;
	
	public String getNickName() {
		return nickName;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public String getGender() {
		return gender;
	}
	
	public void setGender(String gender) {
		this.gender = gender;
	}
	
	public String getOccName() {
		return occName;
	}
	
	public void setOccName(String occName) {
		this.occName = occName;
	}
	
	public String getCardNo() {
		return cardNo;
	}
	
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	
	public String getUserFace() {
		return userFace;
	}
	
	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public String getDateOfIssue() {
		return dateOfIssue;
	}
	
	public void setDateOfIssue(String dataOfIssue) {
		this.dateOfIssue = dataOfIssue;
	}
	
	public static Card parseCard(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			// optInt gives 0 when ret is missing, so such a reply is treated as a failure. A
			// numeric string such as "1" is coerced to 1 and passes.
			if (json.optInt("ret") == 1){
				// If "data" is missing or is not an object, there is no card to read.
				json =  json.optJSONObject("data");
				if (json == null) return null;
				Card c = new Card();
				// Each optString returns an empty string for an absent key, so no field of a
				// returned card is null.
				c.setCardNo(json.optString("cardNo"));
				c.setDateOfIssue(json.optString("dateOfIssue"));
				c.setDesc(json.optString("desc"));
				c.setGender(json.optString("gender"));
				c.setNickName(json.optString("nickName"));
				c.setOccName(json.optString("occName"));
				c.setUserFace(json.optString("userFace"));
				return c;
			}		
		} catch (JSONException e) {
			// Parse errors are printed and swallowed, so callers get the same null as for a failed
			// ret.
			e.printStackTrace();
			return null;
		}
		return null;
	}
}
