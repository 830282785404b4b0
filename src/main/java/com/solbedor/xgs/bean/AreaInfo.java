/*
 * Data holder for one area entry, filled only by getAreaInfo from JSON.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A province, city or district in the area pickers.
 */
public class AreaInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * A missing id or name becomes an empty string.
     */
    public static AreaInfo getAreaInfo(JSONObject json) {
        AreaInfo mItem = new AreaInfo();
        mItem.id = json.optString("id");
        mItem.name = json.optString("name");
        return mItem;
    }
}
