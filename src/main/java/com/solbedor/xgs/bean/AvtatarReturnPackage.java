/*
 * Wraps the reply to an avatar update: the factory reads the required int ret, plus msg and
 * user_head as optional strings, all from the top level of the JSON object.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AvtatarReturnPackage implements Serializable {
    private static final String TAG = "AvtatarReturnPackage";
    private static final long serialVersionUID = 1L;
    private int return_result;
    private String message;
    private String avtatar;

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

    public static AvtatarReturnPackage getReturnMessagePackage(JSONObject json) throws JSONException {
        AvtatarReturnPackage mItem = new AvtatarReturnPackage();
        mItem.setReturn_result(json.getInt("ret"));
        mItem.setMessage(json.optString("msg"));
        // The avatar value comes from the user_head key, not from a nested data object; when the
        // key is missing, optString supplies its default instead of throwing.
        mItem.setAvtatar(json.optString("user_head"));
        return mItem;
    }

    public String getAvtatar() {
        return avtatar;
    }

    public void setAvtatar(String avtatar) {
        this.avtatar = avtatar;
    }

}
