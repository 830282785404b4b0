/*
 * Builds an ad response from server JSON: the static factory copies the top-level ret and msg
 * strings, then converts each element of the required data array into an Advertise and appends it
 * to the package's list, in array order. The constructor starts the list empty, so a package made
 * directly or parsed from an empty array has a non-null list.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告
 */
public class AdvertisePackage implements Serializable {
    private static final String TAG = "AdvertisePackage";
    private static final long serialVersionUID = 1L;
    private String ret; //返回code
    private String msg; //返回描述
    private ArrayList<Advertise> adList; //广告list

    public AdvertisePackage() {
        this.adList = new ArrayList<>();
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<Advertise> getAdList() {
        return adList;
    }

    public void setAdList(ArrayList<Advertise> adList) {
        this.adList = adList;
    }

    /**
     * Throws JSONException if data is missing or not an array, or if an element is not an object;
     * ret and msg fall back to optString's default instead of throwing.
     */
    public static AdvertisePackage getAdvertisePackage(JSONObject json) throws JSONException {
        AdvertisePackage mItem = new AdvertisePackage();
        mItem.setRet(json.optString("ret"));
        mItem.setMsg(json.optString("msg"));
        mItem.setAdList(new ArrayList<Advertise>());
        JSONArray listJson = json.getJSONArray("data");
        for (int i = 0; i < listJson.length(); i++) {
            mItem.getAdList().add(Advertise.getAdvertise(listJson.getJSONObject(i)));
        }
        return mItem;
    }

}
