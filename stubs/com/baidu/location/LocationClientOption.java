/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (not served): the
 * settings handed to LocationClient.setLocOption. The stand-in client reads none of them for its
 * fix (the point comes from the xgs.location.* settings, see LocationClient); they are kept as
 * given.
 */
package com.baidu.location;

public class LocationClientOption {

    /**
     * Only Hight_Accuracy is defined here; the Baidu SDK's enum also has Battery_Saving and
     * Device_Sensors.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean needAddress;
    private boolean openGps;
    private boolean ignoreCacheException;
    private String prodName;
    private String addrType;
    private int priority;
    private boolean cacheDisabled;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void SetIgnoreCacheException(boolean ignore) {
        this.ignoreCacheException = ignore;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void disableCache(boolean disable) {
        this.cacheDisabled = disable;
    }
}
