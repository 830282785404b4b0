/*
 * Holds one entry of a letter list and builds it from a server JSON object through getLetter.
 * Plain fields come straight from the entry's keys, and the latest reply comes from a nested
 * lastReply object. userInfo is chosen by the isend flag: the user passed in when it is 0,
 * otherwise the app's current user from AppContext.
 */
package com.solbedor.xgs.bean.letter;

import com.solbedor.app.AppContext;
import com.solbedor.xgs.bean.UserInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：信列表实体类
 */
public class Letter implements Serializable {

    String id;//信札Id
    String content;//信件内容
    String senderId;//发送人Id
    long sendTime;//时间
    String unRead;//未读数
    UserInfo userInfo;//发送人信息

    int iSend;//是否我发给 人的 0我发的 1人发的
    /**
     * These defaults of 0 and an empty string stay in place when the entry has no lastReply
     * object.
     */
    long lastReplyTime= 0;//最近回复时间
    String LastReplyCon= "";//最近回复内容

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public int getiSend() {
        return iSend;
    }

    public void setiSend(int iSend) {
        this.iSend = iSend;
    }

    public long getLastReplyTime() {
        return lastReplyTime;
    }

    public void setLastReplyTime(long lastReplyTime) {
        this.lastReplyTime = lastReplyTime;
    }

    public String getLastReplyCon() {
        return LastReplyCon;
    }

    public void setLastReplyCon(String lastReplyCon) {
        LastReplyCon = lastReplyCon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getUnRead() {
        return unRead;
    }

    public void setUnRead(String unRead) {
        this.unRead = unRead;
    }

    /**
     * optString, optLong and optInt never throw on a missing key; they give an empty string or 0.
     * So an absent isend counts as 0, and the passed user is used.
     */
    public static Letter getLetter(JSONObject json,UserInfo user) throws JSONException {
        Letter lItem = new Letter();
        JSONObject lastJsonObject = json.optJSONObject("lastReply");

        lItem.id = json.optString("id");
        lItem.content = json.optString("content");
        lItem.sendTime = json.optLong("time");
        lItem.iSend = json.optInt("isend");
        lItem.unRead = json.optString("unread");

        if (lastJsonObject != null) {
            lItem.lastReplyTime = lastJsonObject.optLong("time");
            lItem.LastReplyCon = lastJsonObject.optString("content");
        }
        if (lItem.iSend == 0) {
            //我发给人
            lItem.userInfo = user;
        } else {
            // If AppContext throws, the stack trace is printed and userInfo stays null instead of
            // failing the whole parse.
            UserInfo selfUserInfo = null;
            try {
                selfUserInfo = AppContext.getInstance().getUserInfo();
                lItem.userInfo = selfUserInfo;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return lItem;
    }
}
