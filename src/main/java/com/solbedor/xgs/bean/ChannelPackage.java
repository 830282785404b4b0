/*
 * Parses a channel list answer: the result code, the message, and each element of data through
 * Channel.getChannel.
 */
package com.solbedor.xgs.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no setters; getChannelPackage is the only way its fields get values.
 */
public class ChannelPackage implements Serializable {

    private static final long serialVersionUID = 1L;
    private int return_result;
    private String message;
    private List<Channel> channels;

    public int getReturn_result() {
        return return_result;
    }

    public String getMessage() {
        return message;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    /**
     * A missing "ret" throws. Without a "data" array, channels stays null.
     */
    public static ChannelPackage getChannelPackage(JSONObject json) throws JSONException {
        ChannelPackage mItem = new ChannelPackage();
        mItem.return_result = json.getInt("ret");
        mItem.message = json.optString("msg");
        // An empty data array gives an empty list, while no array at all leaves null, so callers
        // must tell the two apart.
        JSONArray jsonArray = json.optJSONArray("data");
        if (jsonArray != null) {
            mItem.channels = new ArrayList<Channel>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws JSONException when an element isn't an object, and the
                // whole parse fails.
                mItem.channels.add(Channel.getChannel(jsonArray.getJSONObject(i)));
            }
        }
        return mItem;
    }
}
