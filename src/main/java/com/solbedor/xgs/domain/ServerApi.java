/*
 * Turns each app action into an HTTP request through OkHttpUtil. There are three ways a result
 * comes back. Most methods wrap a ResponseCallback around a fresh NotifyInfo, built from a numeric
 * id and sometimes a payload and a level. Others hand the raw result to a caller's SimpleCallback.
 * The generic request method parses the response envelope into the type that the callback
 * declares. No state is shared between calls: every method builds its own parameter map and
 * NotifyInfo, so calls may come in any order. The short methods at the end only delegate to the
 * ones above with the same arguments.
 */
package com.solbedor.xgs.domain;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.GiveFriend;
import com.solbedor.xgs.data.db.entity.Friend;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.ResponseCallback;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.squareup.okhttp.FormEncodingBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerApi {

    /**
     * Posts inviteUserId and groupId as a form to the tag URL. The request is tagged with
     * info.count, so the same NotifyInfo goes with both the request and its ResponseCallback.
     */
    public static void inviteToGroup(String tag, String groupId, String userId) {
        NotifyInfo info = new NotifyInfo(11);
        HashMap<String, String> map = new HashMap<>();
        map.put("inviteUserId", userId);
        map.put("groupId", groupId);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(tag, info.count).post(OkHttpUtil.buildFormBody(map)).build(), new ResponseCallback(info));
    }

    /**
     * GETs the tag URL with type added as a single query parameter by buildUrl, and reports
     * through NotifyInfo 7.
     */
    public static void fetchByType(String tag, String type) {
        NotifyInfo info = new NotifyInfo(7);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(OkHttpUtil.buildUrl(tag, "type", type), info.count).build(), new ResponseCallback(info));
    }

    /**
     * The head_bg form field is always the constant "1"; the head_bg argument itself travels in
     * the img field.
     */
    public static void setHeadBackground(String tag, String head_bg) {
        NotifyInfo info = new NotifyInfo(8);
        HashMap<String, String> map = new HashMap<>();
        map.put("head_bg", "1");
        map.put("img", head_bg);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(tag, info.count).post(OkHttpUtil.buildFormBody(map)).build(), new ResponseCallback(info));
    }

    /**
     * flag only chooses between NotifyInfo 1 and 2; the request is the same either way. userId is
     * kept as the payload so it stays attached to the response.
     */
    public static void fetchUserStatus(String tag, String userId, boolean flag) {
        NotifyInfo info;
        if (flag) {
            info = new NotifyInfo(1);
        } else {
            info = new NotifyInfo(2);
        }
        info.payload = userId;
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(OkHttpUtil.buildUrl(tag, "userId", userId), info.count).build(), new ResponseCallback(info));
    }

    /**
     * Sends the id under user_id, while fetchUserStatus sends it under userId. The id is also kept
     * as the payload, under NotifyInfo 4.
     */
    public static void fetchUserDetail(String tag, String userId) {
        NotifyInfo info = new NotifyInfo(4);
        info.payload = userId;
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(OkHttpUtil.buildUrl(tag, "user_id", userId), info.count).build(), new ResponseCallback(info));
    }

    /**
     * Builds the same URL as fetchUserDetail but reports through NotifyInfo 3 and carries no
     * payload.
     */
    public static void fetchUserRecord(String tag, String userId) {
        NotifyInfo info = new NotifyInfo(3);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(OkHttpUtil.buildUrl(tag, "user_id", userId), info.count).build(), new ResponseCallback(info));
    }

    /**
     * Sends newInfo as a query parameter on a GET, not as a form body.
     */
    public static void updateUserInfo(String tag, String newInfo) {
        NotifyInfo info = new NotifyInfo(6);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(OkHttpUtil.buildUrl(tag, "newInfo", newInfo), info.count).build(), new ResponseCallback(info));
    }

    /**
     * type is turned into decimal text (3 becomes "3"), and both fields are joined onto the URL by
     * buildQuery.
     */
    public static void updateTag(String tag, int type, String newTag) {
        NotifyInfo info = new NotifyInfo(9);
        Map<String, String> map = new HashMap<>();
        map.put("type", type + "");
        map.put("newTag", newTag);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(OkHttpUtil.buildQuery(tag, map), info.count).build(), new ResponseCallback(info));
    }

    /**
     * No NotifyInfo is built and the builder is untagged, so the result reaches only the given
     * callback.
     */
    public static void updateTagAsync(String url, int type, String selectedTags, SimpleCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type + "");
        map.put("selectedTags", selectedTags);
        OkHttpUtil.enqueueWithListener(OkHttpUtil.newRequestBuilder(OkHttpUtil.buildQuery(url, map)).build(), callback);
    }

    /**
     * A null or empty nickname leaves the URL as tag with no nickname parameter. For "Ann" the
     * request goes to buildUrl(tag, "nickname", "Ann"). groupId goes into the two-argument
     * NotifyInfo constructor, not into the URL.
     */
    public static void updateNickname(String tag, String nickName, int groupId) {
        NotifyInfo info = new NotifyInfo(13, groupId);
        String url;
        if (nickName != null && !"".equals(nickName)) {
            url = OkHttpUtil.buildUrl(tag, "nickname", nickName);
        } else {
            url = tag;
        }
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(url, info.count).build(), new ResponseCallback(info));
    }

    /**
     * A plain GET of the caller's URL, reported through NotifyInfo 18.
     */
    public static void fetchData(String url) {
        NotifyInfo info = new NotifyInfo(18);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(url, info.count).build(), new ResponseCallback(info));
    }

    /**
     * needByPage true sets level 2; false leaves level as the NotifyInfo constructor set it.
     * fetchFlagged, fetchFlaggedList, fetchTalkByName, fetchUserFlagged and
     * fetchFlagged61/63/64/66 follow the same pattern.
     */
    public static void fetchChecked(String tag, boolean needByPage) {
        NotifyInfo info = new NotifyInfo(19);
        if (needByPage) {
            info.level = 2;
        }
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(tag, info.count).build(), new ResponseCallback(info));
    }

    /**
     * Same request shape as fetchChecked, reported through NotifyInfo 20.
     */
    public static void fetchFlagged(String tag, boolean needByPage) {
        NotifyInfo info = new NotifyInfo(20);
        if (needByPage) {
            info.level = 2;
        }
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(tag, info.count).build(), new ResponseCallback(info));
    }

    /**
     * Same pattern again, with NotifyInfo 26 and a caller-supplied URL.
     */
    public static void fetchFlaggedList(String url, boolean needByPage) {
        NotifyInfo info = new NotifyInfo(26);
        if (needByPage) {
            info.level = 2;
        }
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(url, info.count).build(), new ResponseCallback(info));
    }

    /**
     * name is sent as the talkName query parameter, and needByPage only affects level.
     */
    public static void fetchTalkByName(String url, String name, boolean needByPage) {
        NotifyInfo info = new NotifyInfo(21);
        if (needByPage) {
            info.level = 2;
        }
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(OkHttpUtil.buildUrl(url, "talkName", name), info.count).build(), new ResponseCallback(info));
    }

    /**
     * Sends topicId as tid together with act in one query string.
     */
    public static void fetchTopicAct(String url, String topicId, String act) {
        NotifyInfo info = new NotifyInfo(22);
        Map<String, String> map = new HashMap<>();
        map.put("tid", topicId);
        map.put("act", act);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(OkHttpUtil.buildQuery(url, map), info.count).build(), new ResponseCallback(info));
    }

    /**
     * The caller's map is posted unchanged as the form body, under NotifyInfo 24.
     */
    public static void postForm(String url, Map<String, String> map) {
        NotifyInfo info = new NotifyInfo(24);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(url, info.count).post(OkHttpUtil.buildFormBody(map)).build(), new ResponseCallback(info));
    }

    /**
     * userId is added as the userId parameter; needByPage true sets level 2.
     */
    public static void fetchUserFlagged(String url, String userId, boolean needByPage) {
        NotifyInfo info = new NotifyInfo(25);
        if (needByPage) {
            info.level = 2;
        }
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(OkHttpUtil.buildUrl(url, "userId", userId), info.count).build(), new ResponseCallback(info));
    }

    /**
     * Every path is added under the same key muti_pic[], so three paths give three fields with
     * that one name. An empty array posts an empty form, and a null array throws at
     * picList.length.
     */
    public static void uploadPictures(String url, String[] picList) {
        NotifyInfo info = new NotifyInfo(27);
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (picList.length > 0) {
            for (String path : picList) {
                builder.add("muti_pic[]", path);
            }
        }
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(url, info.count).post(builder.build()).build(), new ResponseCallback(info));
    }

    /**
     * A plain GET of the caller's URL, reported through NotifyInfo 28.
     */
    public static void fetchActionData(String url) {
        NotifyInfo info = new NotifyInfo(28);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(url, info.count).build(), new ResponseCallback(info));
    }

    /**
     * GETs a fixed endpoint with no parameters.
     */
    public static void fetchAdvert() {
        NotifyInfo info = new NotifyInfo(29);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder("http://app.service.example/api_v2.php/Business/Index/getAdvert", info.count).build(), new ResponseCallback(info));
    }

    /**
     * Adds topicId as topic_id to a fixed endpoint, under NotifyInfo 30.
     */
    public static void fetchTopicDetail(String topicId) {
        NotifyInfo info = new NotifyInfo(30);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(OkHttpUtil.buildUrl("http://app.service.example/api_v2.php/Rest/Topic/getTopicDetail", "topic_id", topicId), info.count).build(), new ResponseCallback(info));
    }

    /**
     * The same topic_id parameter as fetchTopicDetail, but on a caller-supplied URL and under
     * NotifyInfo 31.
     */
    public static void fetchTopicById(String url, String topicId) {
        NotifyInfo info = new NotifyInfo(31);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(OkHttpUtil.buildUrl(url, "topic_id", topicId), info.count).build(), new ResponseCallback(info));
    }

    /**
     * cityName is sent as cityname to a fixed endpoint, reported through NotifyInfo 32.
     */
    public static void fetchTopicList(String cityName) {
        NotifyInfo info = new NotifyInfo(32);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(OkHttpUtil.buildUrl("http://app.service.example/api_v2.php/Rest/Topic/getTopicList", "cityname", cityName), info.count).build(), new ResponseCallback(info));
    }

    /**
     * GETs a fixed endpoint with no parameters, under NotifyInfo 50.
     */
    public static void fetchMyGroupTopics() {
        NotifyInfo info = new NotifyInfo(50);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder("http://app.service.example/api_v2.php/Rest/Topic/getTopicListForMyGroup", info.count).build(), new ResponseCallback(info));
    }

    /**
     * Uses the same NotifyInfo id 32 as fetchTopicList. It differs in that it always sets level 2
     * and uses the caller's URL.
     */
    public static void fetchTypedData(String url) {
        NotifyInfo info = new NotifyInfo(32);
        info.level = 2;
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(url, info.count).build(), new ResponseCallback(info));
    }

    /**
     * needNewFlag true adds is_new=1 and sets level 1. False leaves the URL unchanged and sets
     * level 2.
     */
    public static void fetchNewFlag(String url, boolean needNewFlag) {
        NotifyInfo info = new NotifyInfo(36);
        if (needNewFlag) {
            info.level = 1;
            url = OkHttpUtil.buildUrl(url, "is_new", "1");
        } else {
            info.level = 2;
        }
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(url, info.count).build(), new ResponseCallback(info));
    }

    /**
     * Only level changes with needNewFlag (1 when true, 2 when false); the URL is sent unchanged.
     */
    public static void fetchFlaggedE(String url, boolean needNewFlag) {
        NotifyInfo info = new NotifyInfo(37);
        if (needNewFlag) {
            info.level = 1;
        } else {
            info.level = 2;
        }
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(url, info.count).build(), new ResponseCallback(info));
    }

    /**
     * Level is chosen as in fetchFlaggedE, and then userId is added as user_id before the request
     * is built.
     */
    public static void fetchUserFlaggedD(String url, String userId, boolean needNewFlag) {
        NotifyInfo info = new NotifyInfo(38);
        if (needNewFlag) {
            info.level = 1;
        } else {
            info.level = 2;
        }
        url = OkHttpUtil.buildUrl(url, "user_id", userId);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(url, info.count).build(), new ResponseCallback(info));
    }

    /**
     * show_hot=yes is always added; needHot only picks level 1 or 2.
     */
    public static void fetchShowHot(String url, boolean needHot) {
        NotifyInfo info = new NotifyInfo(39);

        if(needHot){
            info.level = 1;
        }else{
            info.level = 2;
        }

        url = OkHttpUtil.buildUrl(url, "show_hot", "yes");

        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(url, info.count).build(), new ResponseCallback(info));
    }

    /**
     * id is kept as the payload in both branches, but group_id is only sent when needFilter is
     * true. With needFilter false, only order_type is sent, with level 2.
     */
    public static void fetchOrderedGroup(String url, String id, String orderType, boolean needFilter) {
        NotifyInfo info = new NotifyInfo(40);
        info.payload = id;
        Map<String, String> map = new HashMap<>();
        map.put("order_type", orderType);
        if (needFilter) {
            info.level = 1;
            map.put("group_id", id);
        } else {
            info.level = 2;
        }
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(OkHttpUtil.buildQuery(url, map), info.count).build(), new ResponseCallback(info));
    }

    /**
     * groupId becomes decimal text for both the query and the payload; 12 becomes "12" in each.
     */
    public static void fetchGroupInfo(int groupId) {
        NotifyInfo info = new NotifyInfo(41);
        String url = OkHttpUtil.buildUrl("http://app.service.example/api_v2.php/Group/Service/getGroupInfo", "group_id", groupId + "");
        info.payload = groupId + "";
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(url, info.count).build(), new ResponseCallback(info));
    }

    /**
     * Sends topic_id and act to a fixed endpoint as a GET query, under NotifyInfo 42.
     */
    public static void setTopicTop(String topicId, String act) {
        Map<String, String> map = new HashMap<>();
        map.put("topic_id", topicId);
        map.put("act", act);
        NotifyInfo info = new NotifyInfo(42);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(OkHttpUtil.buildQuery("http://app.service.example/api_v2.php/Group/Topic/setTopicTop", map), info.count).build(), new ResponseCallback(info));
    }

    /**
     * Same fields as setTopicTop, but a different endpoint and NotifyInfo 43.
     */
    public static void setTopicNice(String topicId, String act) {
        Map<String, String> map = new HashMap<>();
        map.put("topic_id", topicId);
        map.put("act", act);
        NotifyInfo info = new NotifyInfo(43);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(OkHttpUtil.buildQuery("http://app.service.example/api_v2.php/Group/Topic/setTopicNice", map), info.count).build(), new ResponseCallback(info));
    }

    /**
     * Topic id goes under tid here, not topic_id; NotifyInfo 44.
     */
    public static void favorTopic(String tid, String act) {
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map.put("act", act);
        NotifyInfo info = new NotifyInfo(44);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(OkHttpUtil.buildQuery("http://app.service.example/api_v2.php/Rest/Topic/dofavor_topic", map), info.count).build(), new ResponseCallback(info));
    }

    /**
     * Sends only tid to a fixed endpoint, under NotifyInfo 45.
     */
    public static void deleteTopic(String tid) {
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);

        NotifyInfo info = new NotifyInfo(45);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(OkHttpUtil.buildQuery("http://app.service.example/api_v2.php/Rest/Topic/del_topic", map), info.count).build(), new ResponseCallback(info));
    }

    /**
     * A plain GET of the caller's URL, reported through NotifyInfo 47.
     */
    public static void fetchTypedData47(String url) {
        NotifyInfo info = new NotifyInfo(47);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(url, info.count).build(), new ResponseCallback(info));
    }

    /**
     * Sends userId and gender as a GET query to a fixed endpoint, under NotifyInfo 55.
     */
    public static void fetchRecommendList(String userId, String gender) {
        Map<String, String> map = new HashMap<>();
        NotifyInfo info = new NotifyInfo(55);
        map.put("userId", userId);
        map.put("gender", gender);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(OkHttpUtil.buildQuery("http://app.service.example:8081/letters/recommend/list_v2.do", map), info.count).build(), new ResponseCallback(info));
    }

    /**
     * The status argument is sent as userId2. like is sent as the text "true" or "false". The
     * result goes only to callback.
     */
    public static void readRecommend(String ownId, String status, boolean like, SimpleCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", ownId);
        map.put("userId2", status);
        map.put("isLike", like + "");
        OkHttpUtil.enqueueWithListener(OkHttpUtil.newRequestBuilder(OkHttpUtil.buildQuery("http://app.service.example:8081/letters/recommend/read.do", map)).build(), callback);
    }

    /**
     * A plain GET of the caller's URL, reported through NotifyInfo 48.
     */
    public static void fetchTypedData48(String url) {
        NotifyInfo info = new NotifyInfo(48);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(url, info.count).build(), new ResponseCallback(info));
    }

    /**
     * Joins the friends' user ids with commas and no trailing comma: ids 3, 7 and 9 give "3,7,9",
     * and an empty list gives "". The form is posted to give.subUrl, with give.count as decimal
     * text.
     */
    public static void shareToFriends(List<Friend> friendList, GiveFriend give) {
        NotifyInfo info = new NotifyInfo(51);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < friendList.size(); i++) {
            sb.append(friendList.get(i).getUser_id());
            if (i != friendList.size() - 1) {
                sb.append(",");
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("fids", sb.toString());
        map.put("count", give.count + "");
        map.put("resId", give.resId);
        map.put("type", give.type);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder(give.subUrl, info.count).post(OkHttpUtil.buildFormBody(map)).build(), new ResponseCallback(info));
    }

    /**
     * passwordMd5 is sent unchanged in the pass field, together with phone and code.
     */
    public static void bindPhone(String phone, String code, String passwordMd5) {
        NotifyInfo info = new NotifyInfo(52);

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("pass", passwordMd5);
        OkHttpUtil.enqueue(OkHttpUtil.newTaggedBuilder("http://app.service.example/api_v2.php/Rest/User/bindPhone", info.count).post(OkHttpUtil.buildFormBody(map)).build(), new ResponseCallback(info));
    }

    /**
     * is_new is always added, as "1" or "0". Only the not-new case sets level 2. This request uses
     * the untagged builder.
     */
    public static void setFriendNew(String url, boolean isNew) {
        NotifyInfo info = new NotifyInfo(53);
        String newValue = "1";
        if (!isNew) {
            info.level = 2;
            newValue = "0";
        }
        url = OkHttpUtil.buildUrl(url, "is_new", newValue);
        OkHttpUtil.enqueue(OkHttpUtil.newRequestBuilder(url).build(), new ResponseCallback(info));
    }

    /**
     * Sends act as a query parameter; the result goes only to callback.
     */
    public static void setChatSwitch(String act, SimpleCallback callback) {
        String url = OkHttpUtil.buildUrl("http://app.service.example/api.php/Profile/is_friend_chat_switch", "act", act);
        OkHttpUtil.enqueueWithListener(OkHttpUtil.newRequestBuilder(url).build(), callback);
    }

    /**
     * Sends the id as user_id to the delete endpoint.
     */
    public static void deleteFriend(String tag, SimpleCallback listener) {
        String url = OkHttpUtil.buildUrl("http://app.service.example/api.php/Friend/delete_friend", "user_id", tag);
        OkHttpUtil.enqueueWithListener(OkHttpUtil.newRequestBuilder(url).build(), listener);
    }

    /**
     * Sends user_id and the message text as con in a GET query.
     */
    public static void addFriend(String tag, String content, SimpleCallback listener) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", tag);
        map.put("con", content);
        String url = OkHttpUtil.buildQuery("http://app.service.example/api.php/Friend/add_friend", map);
        OkHttpUtil.enqueueWithListener(OkHttpUtil.newRequestBuilder(url).build(), listener);
    }

    /**
     * Sends the id as user_id to the agree endpoint; the result goes only to listener.
     */
    public static void agreeFriend(String tag, SimpleCallback listener) {
        String url = OkHttpUtil.buildUrl("http://app.service.example/api.php/Friend/agree_friend", "user_id", tag);
        OkHttpUtil.enqueueWithListener(OkHttpUtil.newRequestBuilder(url).build(), listener);
    }

    /**
     * Builds the same request as deleteFriend.
     */
    public static void removeFriend(String tag, SimpleCallback listener) {
        String url = OkHttpUtil.buildUrl("http://app.service.example/api.php/Friend/delete_friend", "user_id", tag);
        OkHttpUtil.enqueueWithListener(OkHttpUtil.newRequestBuilder(url).build(), listener);
    }

    /**
     * Unlike fetchChecked, level 2 is set here when needByPage is false. The builder is untagged.
     */
    public static void fetchFlagged54(String url, boolean needByPage) {
        NotifyInfo info = new NotifyInfo(54);
        if (!needByPage) {
            info.level = 2;
        }
        OkHttpUtil.enqueue(OkHttpUtil.newRequestBuilder(url).build(), new ResponseCallback(info));
    }

    /**
     * Posts one nickname field to the shared profile-edit endpoint; this is the same as
     * editUserField("nickname", nickname, callback).
     */
    public static void editNickname(String nickname, SimpleCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("nickname", nickname);
        OkHttpUtil.postAsync("http://app.service.example/api_v2.php/General/User/doMyEdit", map, callback);
    }

    /**
     * Posts one school field to the same endpoint; this is the same as editUserField("school",
     * school, callback).
     */
    public static void editSchool(String school, SimpleCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("school", school);
        OkHttpUtil.postAsync("http://app.service.example/api_v2.php/General/User/doMyEdit", map, callback);
    }

    /**
     * reason is always sent empty. The fields are posted as a form.
     */
    public static void applyJoinGroup(int group_id, SimpleCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("group_id", group_id + "");
        map.put("reason", "");
        OkHttpUtil.postAsync("http://app.service.example/api_v2.php/Group/Service/applyJoinGroup", map, callback);
    }

    /**
     * The same two fields as applyJoinGroup, but sent as a GET query.
     */
    public static void exitGroup(int group_id, SimpleCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("group_id", group_id + "");
        map.put("reason", "");
        String url = OkHttpUtil.buildQuery("http://app.service.example/api_v2.php/Group/Service/exitGroup", map);
        OkHttpUtil.getAsync(url, callback);
    }

    /**
     * Uses the camelCase keys groupId and adminId, unlike the group_id used by the other group
     * calls.
     */
    public static void removeGroupAdmin(int group_id, String admin_user_id, SimpleCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("groupId", group_id + "");
        map.put("adminId", admin_user_id + "");
        String url = OkHttpUtil.buildQuery("http://app.service.example/api_v2.php/Group/Service/removeGroupAdmin", map);
        OkHttpUtil.getAsync(url, callback);
    }

    /**
     * state is sent as decimal text in the permission field.
     */
    public static void changeGroupPermission(int group_id, int state, SimpleCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("group_id", group_id + "");
        map.put("permission", state + "");
        OkHttpUtil.postAsync("http://app.service.example/api_v2.php/Group/Service/changeGroupPermission", map, callback);
    }

    /**
     * Sends only group_id as a GET query; the result goes to callback.
     */
    public static void getInviteFriendJoinGroup(int group_id, SimpleCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("group_id", group_id + "");
        String url = OkHttpUtil.buildQuery("http://app.service.example/api_v2.php/Group/Service/getInviteFriendJoinGroup", map);
        OkHttpUtil.getAsync(url, callback);
    }

    /**
     * Posts phone through postAsyncCallback, so the outcome comes back through NotifyInfo 56, not
     * a SimpleCallback.
     */
    public static void fetchUserCode(String mobile) {
        NotifyInfo info = new NotifyInfo(56);

        Map<String, String> map = new HashMap<>();
        map.put("phone", mobile);
        OkHttpUtil.postAsyncCallback("http://app.service.example/api_v2.php/Rest/User/getUserCode", map, new ResponseCallback(info));
    }

    /**
     * Posts phone and ivcode, with the outcome under NotifyInfo 57.
     */
    public static void checkIvCode(String mobile, String ivCode) {
        NotifyInfo info = new NotifyInfo(57);

        Map<String, String> map = new HashMap<>();
        map.put("phone", mobile);
        map.put("ivcode", ivCode);
        OkHttpUtil.postAsyncCallback("http://app.service.example/api_v2.php/Rest/User/checkIvCode", map, new ResponseCallback(info));
    }

    /**
     * Sends user_id as a GET query; the result goes to callback.
     */
    public static void fetchFriendRelationship(String userId,SimpleCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        String url = OkHttpUtil.buildQuery("http://app.service.example/api.php/Friend/get_friend_relationship", map);
        OkHttpUtil.getAsync(url, callback);
    }

    /**
     * level 2 is set when needLimit is false. The request is untagged, with userId added as
     * user_id.
     */
    public static void fetchUserFlaggedE(String tag, String userId, boolean needLimit) {
        NotifyInfo info = new NotifyInfo(58);
        if (!needLimit) {
            info.level = 2;
        }

        String url = OkHttpUtil.buildUrl(tag, "user_id", userId);

        OkHttpUtil.enqueue(OkHttpUtil.newRequestBuilder(url).build(), new ResponseCallback(info));
    }

    /**
     * isNew only decides level. size, isNew and type in the query are constants. timestamp is sent
     * as decimal text, so 1500 becomes "1500".
     */
    public static void fetchNoticeMessages(String userId, long timestamp, boolean isNew) {
        NotifyInfo info = new NotifyInfo(59);
        if (!isNew) {
            info.level = 2;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("size", "20");
        map.put("time", timestamp + "");
        map.put("isNew", "false");
        map.put("type", "post");
        String url = OkHttpUtil.buildQuery("http://app.service.example:8081/letters/userNoticeMsg/v2/getMsgs.do", map);
        OkHttpUtil.enqueue(OkHttpUtil.newRequestBuilder(url).build(), new ResponseCallback(info));
    }

    /**
     * Posts phone to a URL the caller supplies.
     */
    public static void requestPhoneCode(String url, String mobile, SimpleCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", mobile);
        OkHttpUtil.postAsync(url, map, callback);
    }

    /**
     * Posts phone and ivcode to a URL the caller supplies.
     */
    public static void requestSmsWithIvCode(String url, String mobile, String imgCode, SimpleCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", mobile);
        map.put("ivcode", imgCode);
        OkHttpUtil.postAsync(url, map, callback);
    }

    /**
     * passwordMd5 is sent as pass, as in bindPhone.
     */
    public static void resetPassword(String mobile, String code, String passwordMd5, SimpleCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", mobile);
        map.put("code", code);
        map.put("pass", passwordMd5);
        OkHttpUtil.postAsync("http://app.service.example/api_v2.php/Rest/User/resetPass", map, callback);
    }

    /**
     * All five fields are posted unchanged as one form to a fixed endpoint.
     */
    public static void createGroup(String name, String desc, String logo, String classId, String joinType, SimpleCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("group_name", name);
        map.put("description", desc);
        map.put("logo", logo);
        map.put("class_id", classId);
        map.put("join_type", joinType);
        OkHttpUtil.postAsync("http://app.service.example/api_v2.php/Group/Service/createGroup", map, callback);
    }

    /**
     * key becomes the form field name as given, so editUserField("school", s, cb) sends exactly
     * what editSchool(s, cb) sends.
     */
    public static void editUserField(String key, String value, SimpleCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        OkHttpUtil.postAsync("http://app.service.example/api_v2.php/General/User/doMyEdit", map, callback);
    }

    /**
     * A GET with no parameters; the result goes only to callback.
     */
    public static void fetchOccupations(SimpleCallback callback) {
        OkHttpUtil.getAsync("http://app.service.example/api.php/Index/get_occu", callback);
    }

    /**
     * With needSpecial true, only img is sent. Otherwise reg and head are added as "1"/"0" and
     * phone as given, with null sent as "". For example, isReg true, isHead false and a null phone
     * give reg=1, head=0, phone="".
     */
    public static void uploadImage(String url, boolean needSpecial, boolean isReg, boolean isHead, String phoneNo, SimpleCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("img", url);
        if (!needSpecial) {
            map.put("reg", isReg ? "1" : "0");
            map.put("head", isHead ? "1" : "0");
            map.put("phone", phoneNo == null ? "" : phoneNo);
        }
        OkHttpUtil.postAsync("http://app.service.example/upload.php/Index/upload_from_app", map, callback);
    }

    /**
     * Posts phoneList as mailData, with the outcome under NotifyInfo 60.
     */
    public static void saveContacts(String phoneList) {
        NotifyInfo info = new NotifyInfo(60);

        Map<String, String> map = new HashMap<>();
        map.put("mailData", phoneList);
        OkHttpUtil.postAsyncCallback("http://app.service.example/api_v2.php/General/UserRecommend/saveContacts", map, new ResponseCallback(info));
    }

    /**
     * needByPage true sets level 2; the builder is untagged.
     */
    public static void fetchFlagged61(String url, boolean needByPage) {
        NotifyInfo info = new NotifyInfo(61);
        if (needByPage) {
            info.level = 2;
        }
        OkHttpUtil.enqueue(OkHttpUtil.newRequestBuilder(url).build(), new ResponseCallback(info));
    }

    /**
     * GETs a fixed endpoint with no parameters, under NotifyInfo 62.
     */
    public static void fetchActCenterList() {
        NotifyInfo info = new NotifyInfo(62);
        String url = "http://app.service.example/api_v2.php/Business/Find/getActCenterList";
        OkHttpUtil.enqueue(OkHttpUtil.newRequestBuilder(url).build(), new ResponseCallback(info));
    }

    /**
     * Same pattern as fetchFlagged61, with NotifyInfo 63.
     */
    public static void fetchFlagged63(String url, boolean needByPage) {
        NotifyInfo info = new NotifyInfo(63);
        if (needByPage) {
            info.level = 2;
        }
        OkHttpUtil.enqueue(OkHttpUtil.newRequestBuilder(url).build(), new ResponseCallback(info));
    }

    /**
     * Same pattern, with NotifyInfo 64.
     */
    public static void fetchFlagged64(String url, boolean needByPage) {
        NotifyInfo info = new NotifyInfo(64);
        if (needByPage) {
            info.level = 2;
        }
        OkHttpUtil.enqueue(OkHttpUtil.newRequestBuilder(url).build(), new ResponseCallback(info));
    }

    /**
     * No level is set; the caller's URL is sent unchanged.
     */
    public static void fetchFlagged65(String url) {
        NotifyInfo info = new NotifyInfo(65);
        OkHttpUtil.enqueue(OkHttpUtil.newRequestBuilder(url).build(), new ResponseCallback(info));
    }

    /**
     * Same pattern as fetchFlagged61, with NotifyInfo 66.
     */
    public static void fetchFlagged66(String url, boolean needByPage) {
        NotifyInfo info = new NotifyInfo(66);
        if (needByPage) {
            info.level = 2;
        }
        OkHttpUtil.enqueue(OkHttpUtil.newRequestBuilder(url).build(), new ResponseCallback(info));
    }

    /**
     * Posts groupId as cgId; the result goes to callback.
     */
    public static void fetchGroupLoop(String url, String groupId, SimpleCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("cgId", groupId);
        OkHttpUtil.postAsync(url, map, callback);
    }

    /**
     * Posts loopId as loopMsgId; the result goes to callback.
     */
    public static void fetchLoopMessage(String url, String loopId, SimpleCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("loopMsgId", loopId);
        OkHttpUtil.postAsync(url, map, callback);
    }

    /**
     * Posts loopMsgId and reports through NotifyInfo 67; needByPage true sets level 2.
     */
    public static void fetchLoopFlagged(String url, String loopId, boolean needByPage) {
        Map<String, String> map = new HashMap<>();
        NotifyInfo info = new NotifyInfo(67);
        map.put("loopMsgId", loopId);
        if (needByPage) {
            info.level = 2;
        }
        OkHttpUtil.postAsyncCallback(url, map, new ResponseCallback(info));
    }

    /**
     * Posts loopMsgId and userId, reporting through NotifyInfo 68.
     */
    public static void fetchLoopUser(String url, String loopId, String userId) {
        NotifyInfo info = new NotifyInfo(68);
        Map<String, String> map = new HashMap<>();
        map.put("loopMsgId", loopId);
        map.put("userId", userId);
        OkHttpUtil.postAsyncCallback(url, map, new ResponseCallback(info));
    }

    /**
     * Receives the result of request(url, callback): ok is true when the server answered with
     * ret 1, msg is its message and data its payload read as T (null when absent or unreadable).
     */
    public interface ServerResponseCallback<T> {
        void onCompletion(boolean ok, String msg, T data);
    }

    /**
     * GETs url and hands the envelope's data, read as the callback's type argument, to callback on
     * the main thread.
     */
    public static <T> void request(String url, final ServerResponseCallback<T> callback) {
        // The data type is resolved from the callback's class before the request is sent. When it
        // cannot be resolved, the result is null and data is always delivered as null.
        final Type dataType = responseType(callback);
        OkHttpUtil.getAsync(url, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                T data = null;
                // Parsing is skipped when the envelope has no data or no type was resolved.
                if (entity.data != null && dataType != null) {
                    try {
                        // A parse error is caught and becomes null data. ok still follows ret, so
                        // a caller can get ok true with null data.
                        data = JSON.parseObject(entity.data, dataType);
                    } catch (RuntimeException e) {
                        data = null;
                    }
                }
                // ok is true only when ret is exactly 1.
                callback.onCompletion(entity.ret == 1, entity.msg, data);
            }

            @Override
            public void onFailure() {
                // A failed request gives false with both msg and data null.
                callback.onCompletion(false, null, null);
            }
        });
    }

    /**
     * Only interfaces named in the class's own implements clause are checked. An anonymous new
     * ServerResponseCallback<List<String>>(){} resolves to List<String>. A lambda declares no type
     * argument on its class, and a subclass of an implementing class lists no interface itself, so
     * both give null.
     */
    private static Type responseType(Object callback) {
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == ServerResponseCallback.class) {
                // Returns the single type argument of ServerResponseCallback.
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return null;
    }

    /**
     * Sends the same request as fetchTopicList.
     */
    public static void requestCityTopics(String cityName) {
        fetchTopicList(cityName);
    }

    public static void requestCircleTopics() {
        fetchMyGroupTopics();
    }

    public static void requestMoreTopics(String url) {
        fetchTypedData(url);
    }

    /**
     * isFresh true means level 1, as in fetchFlaggedE.
     */
    public static void requestFavorTopics(String url, boolean isFresh) {
        fetchFlaggedE(url, isFresh);
    }

    /**
     * Passes refresh on to fetchFlagged54, where false is the case that sets level 2.
     */
    public static void requestFriendInvites(String url, boolean refresh) {
        fetchFlagged54(url, refresh);
    }

    public static void requestMainMeInfo(String url) {
        fetchTypedData47(url);
    }

    public static void requestMyPhotoInfo(String url) {
        fetchTypedData48(url);
    }

    public static void getTopicDetail(String topicId) {
        fetchTopicDetail(topicId);
    }

    public static void getMoreReplies(String url, String topicId) {
        fetchTopicById(url, topicId);
    }

    public static void setTopicEssence(String topicId, String act) {
        setTopicNice(topicId, act);
    }

    public static void setTopicFavor(String topicId, String act) {
        favorTopic(topicId, act);
    }

    /**
     * This overload takes a callback and sends selectedTags. The three-argument updateTag sends
     * newTag under NotifyInfo 9 instead.
     */
    public static void updateTag(String url, int type, String selectedTags, SimpleCallback callback) {
        updateTagAsync(url, type, selectedTags, callback);
    }

    /**
     * Posts a join application for groupId through applyJoinGroup.
     */
    public static void fetchGroupInfo(int groupId, SimpleCallback callback) {
        applyJoinGroup(groupId, callback);
    }

    /**
     * Sends the exit request built by exitGroup.
     */
    public static void fetchGroupMembers(int groupId, SimpleCallback callback) {
        exitGroup(groupId, callback);
    }

    /**
     * Sends the admin-removal request built by removeGroupAdmin.
     */
    public static void fetchGroupByName(int groupId, String adminUserId, SimpleCallback callback) {
        removeGroupAdmin(groupId, adminUserId, callback);
    }

    /**
     * Sends state as the new permission through changeGroupPermission.
     */
    public static void fetchGroupPage(int groupId, int state, SimpleCallback callback) {
        changeGroupPermission(groupId, state, callback);
    }

    public static void fetchFriendsToInvite(int groupId, SimpleCallback callback) {
        getInviteFriendJoinGroup(groupId, callback);
    }

    /**
     * Posts cgId through fetchGroupLoop.
     */
    public static void joinGroup(String url, String cgId, SimpleCallback callback) {
        fetchGroupLoop(url, cgId, callback);
    }

    public static void postFriendRequest(String userId, String content, SimpleCallback callback) {
        addFriend(userId, content, callback);
    }

    /**
     * Sends the agree request built by agreeFriend.
     */
    public static void postFriendStateQuery(String userId, SimpleCallback callback) {
        agreeFriend(userId, callback);
    }

    public static void postDeleteFriend(String userId, SimpleCallback callback) {
        deleteFriend(userId, callback);
    }

    /**
     * Sends the same delete request as postDeleteFriend.
     */
    public static void postRemoveFriendRequest(String userId, SimpleCallback callback) {
        removeFriend(userId, callback);
    }

    public static void getFriendInfo(String userId, SimpleCallback callback) {
        fetchFriendRelationship(userId, callback);
    }

    public static void updatePrivacy(String act, SimpleCallback callback) {
        setChatSwitch(act, callback);
    }

    public static void updateUserNickName(String nickname, SimpleCallback callback) {
        editNickname(nickname, callback);
    }

    public static void updateSchoolName(String school, SimpleCallback callback) {
        editSchool(school, callback);
    }

    public static void updateOccu(String key, String value, SimpleCallback callback) {
        editUserField(key, value, callback);
    }

    public static void fetchOccuList(SimpleCallback callback) {
        fetchOccupations(callback);
    }

    /**
     * userId reaches the server as userId2 through readRecommend.
     */
    public static void sendSwipeResult(String ownId, String userId, boolean like, SimpleCallback callback) {
        readRecommend(ownId, userId, like, callback);
    }

    public static void sendSmsCode(String url, String mobile, SimpleCallback callback) {
        requestPhoneCode(url, mobile, callback);
    }

    public static void sendSmsCode(String url, String mobile, String ivCode, SimpleCallback callback) {
        requestSmsWithIvCode(url, mobile, ivCode, callback);
    }

    /**
     * Sends the same request as the three-argument sendSmsCode.
     */
    public static void sendVerifyCode(String url, String mobile, SimpleCallback callback) {
        requestPhoneCode(url, mobile, callback);
    }

    /**
     * Base64.DEFAULT output contains line breaks. That encoded text is what uploadImage sends in
     * the img field.
     */
    public static void uploadAvatar(byte[] image, boolean needSpecial, boolean isReg, boolean isHead, String phoneNo, SimpleCallback callback) {
        uploadImage(Base64.encodeToString(image, Base64.DEFAULT), needSpecial, isReg, isHead, phoneNo, callback);
    }

    /**
     * Passes the already encoded image through unchanged.
     */
    public static void uploadGroupAvatar(String image, boolean needSpecial, boolean isReg, boolean isHead, String phoneNo, SimpleCallback callback) {
        uploadImage(image, needSpecial, isReg, isHead, phoneNo, callback);
    }

    public static void uploadUserHead(String image, boolean needSpecial, boolean isReg, boolean isHead, String phoneNo, SimpleCallback callback) {
        uploadImage(image, needSpecial, isReg, isHead, phoneNo, callback);
    }
}
