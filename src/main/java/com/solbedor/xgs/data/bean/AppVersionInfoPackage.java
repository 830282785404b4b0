/*
 * Serializable holder for app version details. fastjson maps the JSON keys desc, is_force,
 * force_reason, url and version onto string fields. The force flag also arrives as text, not as a
 * boolean.
 */
package com.solbedor.xgs.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * App 版本信息
 */
public class AppVersionInfoPackage implements Serializable {
    private static final long serialVersionUID = 1L;
	private static final String TAG = "AppVersionInfoPackage";
	
	/**新版本信息*/
	@JSONField(name="desc")
	private String newVersionInfo;
	/**是否强制升级*/
	@JSONField(name="is_force")
	private String isForce;
	/**强制升级原因 **/
	@JSONField(name="force_reason")
	private String forceReason;
	
	/**下载地址*/
	@JSONField(name="url")
	private String downUrl;
	
	/**
	 * Kept as the server's raw version string, with no parsing or comparison in this class.
	 */
	@JSONField(name="version")
	private String version;

	public String getNewVersionInfo() {
		return newVersionInfo;
	}

	public void setNewVersionInfo(String newVersionInfo) {
		this.newVersionInfo = newVersionInfo;
	}

	public String getIsForce() {
		return isForce;
	}

	public void setIsForce(String isForce) {
		this.isForce = isForce;
	}

	public String getForceReason() {
		return forceReason;
	}

	public void setForceReason(String forceReson) {
		this.forceReason = forceReson;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
	
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	
	
}
