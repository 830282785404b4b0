/*
 * Describes one row of the message category list: its type key, display name, unread count, image,
 * last message text and last message time. It is an xUtils database entity, so instances can be
 * stored and loaded as rows.
 */
package com.solbedor.xgs.bean.message;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

/**
 * msgType is the primary key with auto-increment turned off. It must be set by the caller before
 * saving and identifies one row per type.
 */
public class MessageCategory {

    //消息分类的类型
    @Id
    @NoAutoIncrement
    private String msgType;
    //消息分类的名称
    private String cateName;
    //该分类下未读的消息数目
    private int noReadNum;
    //该分类对应的图片
    private String imgUrl;
    //该分类对应的最后一条消息内容
    private String lastCon;
    //该条分类最后一条消息的时间
    private String lastTime;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public int getNoReadNum() {
        return noReadNum;
    }

    public void setNoReadNum(int noReadNum) {
        this.noReadNum = noReadNum;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLastCon() {
        return lastCon;
    }

    public void setLastCon(String lastCon) {
        this.lastCon = lastCon;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    @Override
    public String toString() {
        // Quoting differs by field: cateName and noReadNum are wrapped in single quotes, and the
        // other fields are printed bare.
        return "MessageCategory{" +
                "msgType=" + msgType +
                ", cateName='" + cateName + '\'' +
                ", noReadNum='" + noReadNum + '\'' +
                ", imgUrl=" + imgUrl +
                ", lastCon=" + lastCon +
                ", lastTime=" + lastTime +
                '}';
    }
}
