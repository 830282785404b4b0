/*
 * Parses an area list response: ret is required as an int, msg is optional, and each object in the
 * data array becomes an AreaInfo through AreaInfo.getAreaInfo, kept in array order.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaInfoPackage implements Serializable {
    private static final String TAG = "AreaInfoPackage";
    private static final long serialVersionUID = 1L;
    private int return_result;
    private String message;
    private ArrayList<AreaInfo> mList;

    public ArrayList<AreaInfo> getmList() {
        return mList;
    }

    public void setmList(ArrayList<AreaInfo> mList) {
        this.mList = mList;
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

    public static AreaInfoPackage getAreaInfoPackage(JSONObject json) throws JSONException {
        AreaInfoPackage mItem = new AreaInfoPackage();
        mItem.setReturn_result(json.getInt("ret"));
        mItem.setMessage(json.optString("msg"));
        // optJSONArray yields null when data is absent or not an array; mList is then never
        // assigned and stays null, so callers must null-check getmList. An empty array gives an
        // empty list.
        JSONArray jsonArray = json.optJSONArray("data");

        if (jsonArray != null) {
            mItem.setmList(new ArrayList<AreaInfo>());
            for (int i = 0; i < jsonArray.length(); i++) {
                mItem.getmList().add(AreaInfo.getAreaInfo(jsonArray.getJSONObject(i)));
            }
            return mItem;
        } else {
            return mItem;
        }

    }
}
