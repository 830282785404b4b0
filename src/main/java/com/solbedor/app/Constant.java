/*
 * Holds shared constants: Chinese UI labels and empty-list hints, storage file and key names,
 * broadcast action and push-message type strings, and chat attribute keys. Every member is a
 * public static final String or int with a literal value. That makes each one a compile-time
 * constant, which Java copies into every class that uses it. After a value changes, all users must
 * be recompiled, and stored or broadcast data written under the old value will no longer match.
 */
package com.solbedor.app;

/**
 * Holds only static constants and keeps no state.
 */
public class Constant {
    //城市相关
    public static final String COUNTTRY_CITY_NAME = "全国";
    /**
     * This id goes with the whole-country name above (全国 means "whole country"). Its value is a
     * plain word.
     */
    public static final String COUNTTRY_CITY_ID = "is_country";
    /**
     * Marker string stored beside the city id above.
     */
    public static final String SELECT_CITY_IS_PERSON = "is_person";
    /**
     * Text meaning "location failed".
     */
    public static final String FAIL_LOCATION_CITY = "定位失败";
    /**
     * Section labels meaning "hot cities" and "located city". They are kept as sort-letter values.
     */
    public static final String HOT_CITY_SORT_LETTER = "热门城市";
    public static final String LOCATION_CITY_SORT_LETTER = "定位城市";

    /**
     * The value repeats the constant's own name, so the name reads the same in code and in stored
     * data. The two keys below follow the same pattern.
     */
    public static final String SP_LOGIN_INFO = "SP_LOGIN_INFO";
    /**
     * Key for the saved user id under the login store.
     */
    public static final String SP_LOGIN_INFO_USERID = "SP_LOGIN_INFO_USERID";
    /**
     * Key for the saved password under the login store.
     */
    public static final String SP_LOGIN_INFO_PASSWORD = "SP_LOGIN_INFO_PASSWORD";

    //好友请求广播键值
    public static final String broadcastFriendRelation = "getFriendRelation";
    //授权好友聊天广播键值
    public static final String broadcastAuthFriendChat = "getAuthFriendChat";
    //极光推送自定义消息broType键值
    public static final String broadcastNoReadMsgType = "broType";
    //极光推送自定义消息添加沏茶广播Type
    public static final String broTypeAddButtonCon = "addButtonCon";
    //极光推送自定义消息删除沏茶广播Type
    public static final String broTypeDelButtonCon = "delButtonCon";

    //未读消息广播
    public static final String BROADCAST_NO_READ_MSG = "android.intent.action.noreadmsg";
    //话题信息变更广播
    public static final String BROADCAST_TOPIC_INFO_CHANGED = "com.solbedor.xgs.changeTopic";
    //用户信息底部变更广播
    public static final String BROADCAST_USER_INFO_BOTTOM_CHANGED = "com.solbedor.xgs.changeUserInfoBottom";

    // 正在热恋中
    public static final String lovingText = "热恋中";

    // 保存预注册数据的文件 名字
    public static final String PRE_REG_CACHE_FILE_NAME = "PRE_REG_CACHE_FILE_NAME";

    // 保存预注册数据的属性 昵称
    public static final String PRE_REG_CACHE_NICKNAME_KEY = "PRE_REG_CACHE_NICKNAME_KEY";
    // 保存预注册数据的属性 职业ID
    public static final String PRE_REG_CACHE_OCCUID_KEY = "PRE_REG_CACHE_OCCUID_KEY";
    // 保存预注册数据的属性 职业名字
    public static final String PRE_REG_CACHE_OCCUNAME_KEY = "PRE_REG_CACHE_OCCUNAME_KEY";

    // 已婚
    public static final String marriedText = "已婚";
    //单身
    public static final String singleText = "单身";
    //公务员
    public static final String occuCivilServants = "公务员";
    //事业单位
    public static final String occuInstitution = "事业单位";
    //人民教师
    public static final String occuTeach = "人民教师";
    //医务工作
    public static final String occuDoctor = "医务工作";
    //沏茶提示文字
    public static final String youHaveLiked = "他（她）已经喝过你的茶了！";
    //用户沏茶点击
    public static final String doLikeUserText = "<font color='#ffffff'>沏茶</font>";
    /**
     * Same font markup as doLikeUserText, with a red colour instead of white. The colour takes
     * effect only when the string is parsed as HTML.
     */
    public static final String doLikeUserTextRed = "<font color='#f36d78'>沏茶</font>";

    //环信公函消息体
    public static final String QdsMsgBody = "回复了你的公函！";
    /**
     * Means "your official letter has a new reply". The body text above means "replied to your
     * official letter".
     */
    public static final String QdsMsgHasNew = "您的公函有新回复啦！";

    //环信消息通知id
    public static final int HXnotifiId = 0x0B;
    //用户属性
    public static final String IM_NICKNAME = "nickname";
    /**
     * Attribute key names are case-sensitive. This one is camelCase while the nickname key is all
     * lowercase, and readers must use exactly these spellings.
     */
    public static final String IM_AVATAR = "headImageUrlStr";
    /**
     * Key for the user id attribute.
     */
    public static final String IM_USER_ID = "userId";

    //环信语音通话
    //发送方扩展
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    // 设置页文字
    public static final String moreText = "更多";
    /**
     * Settings-page title meaning "friend settings". It sits beside moreText, which means "more".
     */
    public static final String friendSetText = "好友设置";

    // --------------------------------------------------------------------- SP Info key.

    public static final String SP_ME_PERSONAL_INFO = "SP_ME_PERSONAL_INFO";
    /**
     * Key for the data stored under the personal-info name above.
     */
    public static final String SP_ME_PERSONAL_INFO_DATA = "SP_ME_PERSONAL_INFO_DATA";
    /**
     * Storage key whose value repeats its own name.
     */
    public static final String SP_TUIJIEHAOYOU_DATA = "SP_TUIJIEHAOYOU_DATA";
    /**
     * Store name; the key below shares its prefix.
     */
    public static final String SP_TONGZISHUO = "SP_TONGZISHUO";
    /**
     * Data key that pairs with the store name above.
     */
    public static final String SP_TONGZISHUO_DATA = "SP_TONGZISHUO_DATA";


    // --------------------------------------------------------------------- 软件常量数据

    public static final String OUT_OF_99 = "...";

    // ---------------------------------------------------------------------

    //好友动态的消息分类ID
    public static final String MSG_CATE_FRIEND_POST = "friend_post";
    //传达室名字
    public static final String MSG_CATE_LETTER_NAME = "传达室 ";
    //好友动态名字
    public static final String MSG_CATE_FRIEND_POST_NAME = "好友动态";
    //帖子动态名字
    public static final String MSG_CATE_POST_NAME = "帖子动态";
    //话题动态名字
    public static final String MSG_CATE_TOPIC_NAME = "话题动态 ";
    //点赞名字
    public static final String MSG_CATE_LIKE_NAME = "茶来了 ";
    //好友申请名字
    public static final String MSG_CATE_FRIEND_INVITE_NAME = "好友申请 ";

    /**
     * Means "liked me".
     */
    public static final String LIKE_MY_TOPIC = "赞了我";

    //未读数键值
    public static final String hasNewLettersNoReadNum = "hasNewLettersNoReadNum";
    /**
     * Unread-count key; like the one above, its value is the constant's own name.
     */
    public static final String hasNewPostNoReadNum = "hasNewPostNoReadNum";

    //群聊名字
    public static final String GROUP_USERNAME = "item_groups";
    //新朋友名字
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

    // --------------------------------------------------------------------- 服务器返回数据相关

    public static final String RtnNoReadNumTopic = "topic";

    // ---------------------------------------------------------------------

    public static final String noDataTalkHint = "关注话题，可以查看更多话题动态";

    /**
     * Empty hint meaning "link topics when posting, and follow topics".
     */
    public static final String noDataMeTalkPostHint = "发帖的时候关联话题，关注话题";

    /**
     * Empty hint meaning "post more to see more post updates".
     */
    public static final String noDataPostDyHint = "多多发帖，可以查看更多帖子动态";

    /**
     * Hint meaning "tip: tap favourite at the top right of the post details".
     */
    public static final String noDataMeFavorPostHint = "提示：帖子详情右上角可以点击收藏";

    /**
     * Hint meaning "add them to the blacklist to prevent disturbance".
     */
    public static final String noDataBlackListHint = "把他（她）加入黑名单，可以防止干扰~";

    /**
     * First line of a two-part hint: "cannot get city information".
     */
    public static final String noDataSelectCityHint1 = "获取不到城市信息";
    /**
     * Second line: "please check your network, or send feedback promptly".
     */
    public static final String noDataSelectCityHint2 = "请检查您的网络，或者及时向文书反馈";

    /**
     * Means "no likes yet, go like one".
     */
    public static final String noDataLikeListHint = "暂时无人点赞，赶紧赞一个~";

    /**
     * Means "this person is lazy, no new posts yet".
     */
    public static final String noDataPersonPostHint = "这个人好懒，暂时没有新帖子！";

    /**
     * Loading text meaning "searching for people near you"; the empty-result text follows it.
     */
    public static final String loadingNearbyUserHint = "正在搜索你附近的人..";

    /**
     * Empty-result text for the nearby search.
     */
    public static final String noDataNearbyUserHint = "请检查你是否在地球上~";

    /**
     * Generic "no data" text.
     */
    public static final String noDataNarmal = "没有数据";

    // ---------------------------------------------------------------------

    public static final String reportSuccessHint = "提交成功！\n审核结果将会通过公社文书向您进行反馈，\n感谢您对新公社的支持";
}
