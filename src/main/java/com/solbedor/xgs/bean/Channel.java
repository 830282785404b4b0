/*
 * Data holder for one channel, built from JSON by getChannel or filled through setters.
 */
package com.solbedor.xgs.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import org.json.JSONObject;

/**
 * A posting channel; the channel list is also kept in the user's xUtils database.
 */
public class Channel {

    /**
     * The channel id is the table key and comes from the JSON; the database does not generate it.
     */
    @Id
    @NoAutoIncrement
    private String channel_id;
    private String channel_name;
    private String channel_icon;

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannel_icon() {
        return channel_icon;
    }

    public void setChannel_icon(String channel_icon) {
        this.channel_icon = channel_icon;
    }

    /**
     * Missing keys give empty strings rather than null.
     */
    public static Channel getChannel(JSONObject json) {
        Channel mItem = new Channel();
        mItem.channel_id = json.optString("channel_id");
        mItem.channel_name = json.optString("channel_name");
        mItem.channel_icon = json.optString("channel_icon");
        return mItem;
    }
}
