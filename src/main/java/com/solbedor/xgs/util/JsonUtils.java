/*
 * Parses JSON text with org.json. A parse failure is rethrown as a plain Exception whose message
 * appends the offending input after a colon, keeping the JSONException as its cause.
 */
package com.solbedor.xgs.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static JSONObject getJSONObject(String jsonData) throws Exception {
        try {
            return new JSONObject(jsonData);
        } catch (JSONException jsone) {
            throw new Exception(jsone.getMessage() + ":" + jsonData, jsone);
        }
    }

    public static JSONArray getJSONOArray(String jsonData) throws Exception {
        try {
            return new JSONArray(jsonData);
        } catch (JSONException jsone) {
            throw new Exception(jsone.getMessage() + ":" + jsonData, jsone);
        }
    }
}
