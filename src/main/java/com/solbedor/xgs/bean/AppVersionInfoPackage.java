/*
 * Holds the result of a version check parsed from server JSON. The factory always reads ret as an
 * int. Only when ret equals 1 does it read msg and the nested data object for the version string,
 * download url, force flag and force reason; for any other code those fields stay null. Callers
 * should test getReturn_result before reading the rest.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionInfoPackage implements Serializable {
    private static final String TAG = "AppVersionInfoPackage";
    private static final long serialVersionUID = 1L;
    private int return_result;
    private String version;
    private String message;
    private String downUrl;
    private String isForce;
    private String forceReason;

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public String getForceReason() {
        return forceReason;
    }

    public void setForceReason(String forceReason) {
        this.forceReason = forceReason;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getReturn_result() {
        return return_result;
    }

    public void setReturn_result(int return_result) {
        this.return_result = return_result;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * getInt accepts a number or a numeric string, so ret "1" gives 1. A missing ret throws
     * JSONException, and so does a missing msg or data object when ret is 1; keys inside data are
     * optional.
     */
    public static AppVersionInfoPackage getAppVersionInfoPackage(JSONObject json) throws JSONException {
        AppVersionInfoPackage mItem = new AppVersionInfoPackage();
        mItem.setReturn_result(json.getInt("ret"));
        if (mItem.getReturn_result() == 1) {
            mItem.setMessage(json.getString("msg"));
            JSONObject data = json.getJSONObject("data");
            mItem.setVersion(data.optString("version"));
            mItem.setDownUrl(data.optString("url"));
            mItem.setIsForce(data.optString("is_force"));
            mItem.setForceReason(data.optString("force_reason"));
        }
        return mItem;
    }

}
