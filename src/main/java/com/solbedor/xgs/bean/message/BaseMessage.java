/*
 * Gives the older packages a BaseMessage type and an org.json factory. The fields and keys come
 * from the data.bean superclass.
 */
package com.solbedor.xgs.bean.message;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/**
 * A notice message of the older message lists. It is the main version's
 * data.bean.BaseMessage (same JSON keys and getters), with the org.json factory the older
 * packages call.
 */
public class BaseMessage extends com.solbedor.xgs.data.bean.BaseMessage {

    public static BaseMessage getBaseMessage(JSONObject json) {
        // The object is turned back into text and parsed by fastjson, which maps the keys onto the
        // superclass's properties.
        return JSON.parseObject(json.toString(), BaseMessage.class);
    }
}
