/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (not served):
 * receives the fixes that LocationClient delivers.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
