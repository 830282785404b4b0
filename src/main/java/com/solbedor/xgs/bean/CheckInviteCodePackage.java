/*
 * Holds the reply to an invite code check: a status code, a message, a verify code and a date, all
 * taken from flat top-level keys of one JSON object by the static factory.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInviteCodePackage implements Serializable {
    private static final String TAG = "CheckInviteCodePackage";
    private static final long serialVersionUID = 1L;
    private int return_result;
    private String message;
    private String verify_code;
    private String date;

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

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Only ret is mandatory and is parsed with getInt. The verify code is read from the key code,
     * not verify_code, and date stays a raw string with no parsing, so its format is whatever the
     * server sends.
     */
    public static CheckInviteCodePackage getCheckInviteCodePackage(JSONObject json) throws JSONException {
        CheckInviteCodePackage mItem = new CheckInviteCodePackage();
        mItem.setReturn_result(json.getInt("ret"));
        mItem.setMessage(json.optString("msg"));
        mItem.setVerify_code(json.optString("code"));
        mItem.setDate(json.optString("date"));
        return mItem;
    }


}
