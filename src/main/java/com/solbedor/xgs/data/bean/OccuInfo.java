/*
 * Builds a tree of occupations from JSON. getOccuInfo reads the id and name, then calls itself for
 * each object in the "child" array, so the depth of the tree follows the JSON nesting. The
 * @JSONField annotations give fastjson the same keys.
 */
package com.solbedor.xgs.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OccuInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String TAG = "OccuInfo";

    @JSONField(name = "occu_id")
    private String occu_id;

    @JSONField(name = "occu_name")
    private String occu_name;

    /**
     * Null when the JSON had no "child" array and an empty list when the array was empty, so a
     * leaf node can show either.
     */
    @JSONField(name = "child")
    private List<OccuInfo> childs;

    public String getOccu_id() {
        return occu_id;
    }

    public void setOccu_id(String occu_id) {
        this.occu_id = occu_id;
    }

    public String getOccu_name() {
        return occu_name;
    }

    public void setOccu_name(String occu_name) {
        this.occu_name = occu_name;
    }

    public List<OccuInfo> getChilds() {
        return childs;
    }

    public void setChilds(List<OccuInfo> childs) {
        this.childs = childs;
    }

    public static OccuInfo getOccuInfo(JSONObject json) throws JSONException {
        OccuInfo occuInfo = new OccuInfo();
        // optString gives "" for missing keys, so this parser never leaves the id or name null.
        occuInfo.occu_id = json.optString("occu_id");
        occuInfo.occu_name = json.optString("occu_name");
        JSONArray childs = json.optJSONArray("child");
        if(childs != null) {
            occuInfo.childs = new ArrayList<>();
            for(int i = 0; i < childs.length(); i++) {
                // getJSONObject throws JSONException for an element that is not an object, and
                // that aborts the whole tree, not just the one branch.
                occuInfo.childs.add(getOccuInfo(childs.getJSONObject(i)));
            }
        }
        return occuInfo;
    }
}
