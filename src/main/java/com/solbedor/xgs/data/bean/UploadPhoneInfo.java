/*
 * Carries device and app details as private strings behind plain getters and setters: model,
 * carrier, OS version, app version, network type, download channel, device type and push id.
 * Nothing here validates or converts a value; each setter stores its argument as given, null
 * included.
 */
package com.solbedor.xgs.data.bean;

public class UploadPhoneInfo {
    /**
     * Every field is null until its setter is called.
     */
    private String mobileModel;	//手机型号
    private String carrier;		//运营商
    private String sysVersion;	//系统版本
    private String softVersion;    //应用版本
    private String netType;		//网络类型
    private String downLoadChannel;//下载渠道
    private String deviceType;	//设备类型
    private String jPushId; //推送id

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

    /**
     * The accessor names use a lowercase j after get or set, matching the field name jPushId.
     */
    public String getjPushId() {
        return jPushId;
    }

    public void setjPushId(String jPushId) {
        this.jPushId = jPushId;
    }
}
