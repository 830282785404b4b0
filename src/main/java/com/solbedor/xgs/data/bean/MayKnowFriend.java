package com.solbedor.xgs.data.bean;

/**
 * Suggested-friend entry. sortLetter and isChoose hold list UI state, alongside the server fields.
 */
public class MayKnowFriend {
	public String sortLetter;
	public boolean isChoose;
	public String id;
	public String userId;
	public String rcUserId;
	public String rcUserNickname;
	public String rcUserFace;
	public String rcUserCity;
	public String rcUserOccu;
	public String rcUserPhone;
	public String rcReason;
	public String rcType;

	public String getSortLetter() {
		return sortLetter;
	}
	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
	}
	public boolean isChoose() {
		return isChoose;
	}
	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * @return the rcUserId
	 */
	public String getRcUserId() {
		return rcUserId;
	}
	/**
	 * @param rcUserId the rcUserId to set
	 */
	public void setRcUserId(String rcUserId) {
		this.rcUserId = rcUserId;
	}
	/**
	 * @return the rcUserNickname
	 */
	public String getRcUserNickname() {
		return rcUserNickname;
	}
	/**
	 * @param rcUserNickname the rcUserNickname to set
	 */
	public void setRcUserNickname(String rcUserNickname) {
		this.rcUserNickname = rcUserNickname;
	}
	/**
	 * @return the rcUserFace
	 */
	public String getRcUserFace() {
		return rcUserFace;
	}
	/**
	 * @param rcUserFace the rcUserFace to set
	 */
	public void setRcUserFace(String rcUserFace) {
		this.rcUserFace = rcUserFace;
	}
	/**
	 * @return the rcUserCity
	 */
	public String getRcUserCity() {
		return rcUserCity;
	}
	/**
	 * @param rcUserCity the rcUserCity to set
	 */
	public void setRcUserCity(String rcUserCity) {
		this.rcUserCity = rcUserCity;
	}
	/**
	 * @return the rcUserOccu
	 */
	public String getRcUserOccu() {
		return rcUserOccu;
	}
	/**
	 * @param rcUserOccu the rcUserOccu to set
	 */
	public void setRcUserOccu(String rcUserOccu) {
		this.rcUserOccu = rcUserOccu;
	}
	/**
	 * @return the rcUserPhone
	 */
	public String getRcUserPhone() {
		return rcUserPhone;
	}
	/**
	 * @param rcUserPhone the rcUserPhone to set
	 */
	public void setRcUserPhone(String rcUserPhone) {
		this.rcUserPhone = rcUserPhone;
	}
	/**
	 * @return the rcReason
	 */
	public String getRcReason() {
		return rcReason;
	}
	/**
	 * @param rcReason the rcReason to set
	 */
	public void setRcReason(String rcReason) {
		this.rcReason = rcReason;
	}
	/**
	 * @return the rcType
	 */
	public String getRcType() {
		return rcType;
	}
	/**
	 * @param rcType the rcType to set
	 */
	public void setRcType(String rcType) {
		this.rcType = rcType;
	}
}
