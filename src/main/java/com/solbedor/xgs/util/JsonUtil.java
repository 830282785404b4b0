package com.solbedor.xgs.util;

import org.json.JSONObject;

/**
 * JSON text to org.json objects.
 */
public class JsonUtil {

    /**
     * The object, or null when the text is no JSON object.
     */
    public static JSONObject parseJsonObject(String json) {
        try {
            return JsonUtils.getJSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }
}
