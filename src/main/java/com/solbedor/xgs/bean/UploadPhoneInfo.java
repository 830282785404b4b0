/*
 * A plain mutable holder for device and install details: push-service identifiers, phone model,
 * carrier, system and app versions, network type, download channel and device type. It does no
 * parsing or validation. Every field starts as null and is set only through its setter.
 */
package com.solbedor.xgs.bean;

public class UploadPhoneInfo {
	/**
	 * The two push identifiers are separate fields, and nothing here keeps them consistent with
	 * each other.
	 */
	private String baiduPushUserId;
	private String baiduPushUserChannelId;
	private String mobileModel;
	private String carrier;
	private String sysVersion;
	private String softVersion;
	private String netType;
	private String downLoadChannel;
	private String deviceType;
	/**
	 * Its accessors are getjPushId and setjPushId, keeping the field's lowercase j after get and
	 * set, so callers must use that exact spelling.
	 */
	private String jPushId;

	public String getBaiduPushUserChannelId() {
		return baiduPushUserChannelId;
	}

	public void setBaiduPushUserChannelId(String baiduPushUserChannelId) {
		this.baiduPushUserChannelId = baiduPushUserChannelId;
	}

	public String getBaiduPushUserId() {
		return baiduPushUserId;
	}

	public void setBaiduPushUserId(String baiduPushUserId) {
		this.baiduPushUserId = baiduPushUserId;
	}

	public String getMobileModel() {
		return mobileModel;
	}

	public void setMobileModel(String mobileModel) {
		this.mobileModel = mobileModel;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getSysVersion() {
		return sysVersion;
	}

	public void setSysVersion(String sysVersion) {
		this.sysVersion = sysVersion;
	}

	public String getSoftVersion() {
		return softVersion;
	}

	public void setSoftVersion(String softVersion) {
		this.softVersion = softVersion;
	}

	public String getNetType() {
		return netType;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	public String getDownLoadChannel() {
		return downLoadChannel;
	}

	public void setDownLoadChannel(String downLoadChannel) {
		this.downLoadChannel = downLoadChannel;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getjPushId() {
		return jPushId;
	}

	public void setjPushId(String jPushId) {
		this.jPushId = jPushId;
	}

}
