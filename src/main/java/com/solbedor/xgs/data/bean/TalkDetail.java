/*
 * Pairs a talk with its topic list, which fastjson reads from the key "list".
 */
package com.solbedor.xgs.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TalkDetail {

    public Talk talk_detail;

    @JSONField(name = "list")
    public List<NewTopic> topics;
}
