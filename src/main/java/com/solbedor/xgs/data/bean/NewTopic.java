/*
 * Holds one forum post as fastjson maps it: counts, author details, group, flags, images and like
 * data. Unannotated public fields bind by their own names. The @JSONField ones map snake_case keys
 * such as "user_id" onto camelCase fields.
 */
package com.solbedor.xgs.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class NewTopic implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A quoted post nests another NewTopic of the same shape, so a quote can itself carry a quote.
     */
    public NewTopic quote;
    public int tid;
    public int reply_num;
    public int like_num;
    public int role;
    public List<String> images;
    public List<String> images_s;
    @JSONField(name="user_id")
    public String userId;
    public String time;
    public String content;
    public String user_occu;//职业
    @JSONField(name="user_head")
    public String userHead;
    public int is_essence;//是否是精华
    public String title;
    @JSONField(name="group_name")
    public String groupName;
    public int is_top;//是否置顶
    @JSONField(name="group_id")
    public int groupId;
    public String nickname;
    public String cityname;
    public String district;
    public boolean top_show;//是否显示“置顶”标签
    public String last_reply_time;//最新回复时间
    public List<LikeInfo> like_data;

    public boolean isLiking;
    public String realtime;
    public boolean act_like;//用户是否对此帖子点赞
    public boolean act_favor;//用户是否收藏此帖子
}
