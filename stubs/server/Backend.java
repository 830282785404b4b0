/*
 * Route table and handlers of the stand-in backend (see XgsServer). Each path the app calls is
 * answered with the envelope its callers parse ({"ret":1|0,"msg":..,"data":..,"moreUrl":..};
 * data.bean.HttpEntity) from the Store; the web pages the app opens answer plain HTML (Html); a path
 * it doesn't know answers ret=0 with a message.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers each request: route() keeps the request in r and its signed-in user in me, then
 * dispatches on the exact path to one handler. The handler's result goes back to the caller: an
 * envelope map, a bean-shaped map or an Html page. Handlers read and change the shared Store s in
 * place, so every change lasts for later requests as long as that Store lives. Because r and me
 * are fields rewritten by every route() call, handlers run only from inside route() and one
 * request at a time. Lists are cut by page(), ten to a page, with a next-page link rebuilt from
 * the current query.
 */
final class Backend {

    /**
     * Rows per page for page() only; nearUsers and noticeMessages cut their lists by their own
     * pageSize and size parameters instead.
     */
    private static final int PAGE_SIZE = 10;

    private final Store s;
    /**
     * Source of the six-digit SMS codes made in sendSms.
     */
    private final Random random = new Random();
    /** The request being answered and its signed-in user (null for a visitor). */
    private XgsServer.Req r;
    /**
     * signIn overwrites me, so a handler that registers or signs someone in runs the rest of the
     * same request as that user.
     */
    private JSONObject me;

    Backend(Store store) {
        this.s = store;
    }

    /** An uploaded file or a seed image under /data/, or null. */
    byte[] file(String path) throws IOException {
        // Uploads kept in memory by store() win over a seed file with the same path.
        if (s.uploads.containsKey(path)) {
            return s.uploads.get(path);
        }
        // The caller must pass a path starting with /data/: the first six characters are cut off
        // without a check, so /data/img/a.jpg reads img/a.jpg under s.dir, and a shorter path
        // throws StringIndexOutOfBoundsException.
        File f = new File(s.dir, path.substring("/data/".length()));
        // A path containing .. anywhere gives null, even when such a file exists.
        if (!path.contains("..") && f.isFile()) {
            return XgsServer.readFile(f);
        }
        return null;
    }

    /**
     * The order matters: r, s.base and me are set before any handler runs, because handlers read
     * all three and moreUrl and the share links build absolute URLs from s.base.
     */
    Object route(XgsServer.Req req) {
        r = req;
        // s.base follows the Host header of each request, so next-page, share and gift links point
        // back at whatever host the app called.
        s.base = "http://" + req.host;
        // me is resolved once per request; a handler that changes the session (signIn) updates it
        // itself.
        me = currentUser();
        // Matching is on the exact path without its query. Several paths share one handler. An
        // unlisted path falls to activityPage, which answers an activity-centre page or the ret=0
        // unknown-interface envelope.
        switch (req.path) {
            // launch
            case "/api_v2.php/Business/Index/getFlashAdvert": return flashAdvert();
            case "/api_v2.php/Business/Index/getAdvert": return advert();
            case "/api.php/Index/get_app_version_info": return version();
            // sign-in and registration
            case "/api_v2.php/Rest/User/getUserCode": return userCode();
            case "/api_v2.php/Rest/User/sendSMSForReg": return smsForReg();
            case "/api_v2.php/Rest/User/sendSMSForResetPass": return smsForReset();
            case "/api_v2.php/Rest/User/sendSMSForBind": return smsForBind();
            case "/api_v2.php/Rest/User/sendSMSForWxReg": return smsForWx();
            case "/api_v2.php/Rest/User/loginByCode": return loginByCode();
            case "/api_v2.php/Rest/User/appLogin": return appLogin();
            case "/api_v2.php/Rest/User/autoLogin": return autoLogin();
            case "/api_v2.php/Rest/User/checkIvCode": return checkIvCode();
            // Both registration paths share register(), which checks the invite code only when the
            // path ends with appRegV2.
            case "/api_v2.php/Rest/User/taggetUserReg":
            case "/api_v2.php/Rest/User/appRegV2": return register();
            // This path carries several operations in methods; only preRegister is answered, and
            // any other value gets the unknown-interface envelope.
            case "/admin/register/register.do": return "preRegister".equals(r.p("methods")) ? preRegister() : unknown();
            case "/api_v2.php/Rest/User/checkNickname": return checkNickname();
            case "/api_v2.php/Rest/User/weixinReg": return weixinReg();
            case "/api_v2.php/General/WXService/bindWXAndLoginV2": return bindWxAndLogin();
            case "/api_v2.php/Rest/User/resetPass": return resetPass();
            case "/api_v2.php/Rest/User/bindPhone": return bindPhone();
            case "/api.php/Index/modify_password": return modifyPassword();
            // feeds, topics, replies, likes
            case "/api_v2.php/Rest/Topic/getTopicList": return cityTopics();
            case "/api_v2.php/Rest/Topic/getTopicListForMyGroup": return myGroupTopics();
            case "/api_v2.php/Rest/Visitor/getTopicListForVisitor": return visitorTopics();
            case "/api_v2.php/Rest/Topic/getTopicDetail": return topicDetail();
            case "/api_v2.php/Rest/Topic/reply_topic": return replyTopic();
            case "/api_v2.php/Rest/Topic/dolike_topic": return likeTopic();
            case "/api_v2.php/Rest/Topic/getTopicLikeUsersList": return topicLikes();
            case "/api_v2.php/Rest/Topic/del_reply": return deleteReply();
            case "/api_v2.php/Rest/Topic/del_topic": return deleteTopic();
            case "/api_v2.php/Rest/Topic/dofavor_topic": return favorTopic();
            // Pinning and marking as essence share markTopic, which differs only in the flag field
            // it writes.
            case "/api_v2.php/Group/Topic/setTopicTop": return markTopic("is_top");
            case "/api_v2.php/Group/Topic/setTopicNice": return markTopic("is_essence");
            case "/api_v2.php/Rest/Topic/getMyfavorTopicList": return favorTopics();
            case "/api_v2.php/Rest/Topic/getTopicListForPerson": return personTopics();
            case "/api.php/Topic/add_topic_simple": return addTopic();
            case "/api_v2.php/Rest/Topic/addTopicFromUserPhoto": return addPhotoTopic();
            case "/letters/userNoticeMsg/v2/getMsgs.do": return noticeMessages();
            case "/letters/tipoffService/tipoff.do": return tipoff();
            // talks (hashtags)
            case "/api_v2.php/Rest/Talk/getTalkDetail": return talkDetail();
            case "/api.php/Topic/follow_talk": return followTalk();
            case "/api_v2.php/Rest/Talk/getMoreTalkList": return moreTalks();
            case "/api_v2.php/Rest/Talk/getTalkInvolvedList": return myTalks();
            case "/api_v2.php/Rest/Talk/Gstopic": return talkHome();
            case "/api.php/Topic/get_hot_talk": return hotTalks();
            // users and profiles
            case "/api_v2.php/General/User/get_user": return getUser();
            case "/api.php/Profile/do_user_like": return giveTea();
            case "/api.php/Profile/get_user_like": return teaList();
            case "/api_v2.php/General/User/getMainMeInfo": return mainMeInfo();
            case "/api_v2.php/General/User/uploadPhoneInfo": return uploadPhoneInfo();
            case "/api_v2.php/General/User/modify_info": return modifyInfo();
            case "/api_v2.php/General/User/doMyEdit": return editProfile();
            // The older profile editor posts to the same handler as the newer one, so both accept
            // the same field names.
            case "/api.php/Profile/do_my_edit": return editProfile();
            case "/api_v2.php/General/User/get_tag_list": return tagList();
            case "/api_v2.php/General/User/modify_tag": return modifyTags();
            case "/api_v2.php/General/User/add_tag": return addTag();
            case "/api_v2.php/General/User/getMyPhotoInfo": return myPhotos();
            case "/wap_v2.php/General/User/del_user_photo": return deletePhoto();
            case "/api_v2.php/General/User/getUserMatch": return userMatch();
            case "/api_v2.php/Business/Card/getUserCard": return userCard();
            case "/api.php/Profile/is_friend_chat_switch": return chatSwitch();
            case "/upload.php/Index/upload_from_app": return upload();
            // friends
            case "/api_v2.php/Rest/Friend/getFriendList": return friendList();
            case "/api_v2.php/Rest/Friend/get_users_info": return usersInfo();
            case "/api.php/Friend/add_friend": return addFriend();
            case "/api.php/Friend/agree_friend": return agreeFriend();
            case "/api.php/Friend/delete_friend": return deleteFriend();
            case "/api.php/Friend/get_wait_comfirm_friend": return friendRequests();
            case "/api.php/Friend/get_friend_relationship": return friendRelationship();
            // Adding and removing share blacklist(); the flag decides whether a new pair is
            // written after old ones are removed.
            case "/api.php/Friend/add_blacklist": return blacklist(true);
            case "/api.php/Friend/remove_blacklist": return blacklist(false);
            case "/api.php/Friend/get_black_list": return blackList();
            case "/api_v2.php/Group/Friend/searchFriend": return searchFriend();
            case "/api_v2.php/General/UserRecommend/getRecommendFriend":
            case "/api_v2.php/General/UserRecommend/newUserRecommendFriend": return recommendFriends();
            case "/api_v2.php/General/UserRecommend/saveContacts": return saveContacts();
            // groups (circles)
            case "/api_v2.php/Group/Service/getUserGroups": return userGroups();
            case "/api_v2.php/Group/Service/getGroupInfo": return groupInfo();
            // Group classes come straight from the seed, unpaged and unchanged.
            case "/api_v2.php/Group/Service/getGroupClassList": return ok("", s.groups.getJSONArray("classes"));
            case "/api_v2.php/Group/Service/searchGroup": return searchGroup();
            case "/api_v2.php/Group/Topic/getTopicListForGroup": return groupTopics();
            case "/api_v2.php/Group/Service/applyJoinGroup": return applyJoinGroup();
            case "/api_v2.php/Group/Service/exitGroup": return exitGroup();
            case "/api_v2.php/Group/Service/getGroupMembers": return groupMembers();
            case "/api_v2.php/Group/Service/removeMemberFromGroup": return removeMember();
            case "/api_v2.php/Group/Service/addGroupAdmin": return setAdmins(true);
            case "/api_v2.php/Group/Service/removeGroupAdmin": return setAdmins(false);
            case "/api_v2.php/Group/Service/changeGroupPermission": return changePermission();
            case "/api_v2.php/Group/Service/getInviteFriendJoinGroup": return inviteCandidates();
            case "/letters/GroupService/Group.do": return inviteToGroup();
            case "/api_v2.php/Group/Service/groupAcceptInvite": return acceptInvite();
            case "/api_v2.php/Group/Service/getManageGroupApplyList": return applyList();
            // Single approval and refusal share decideApply; the batch path approveMany calls it
            // once per pair.
            case "/api_v2.php/Group/Service/approvedJoinGroup": return decideApply(r.p("group_id"), r.p("apply_user_id"), true);
            case "/api_v2.php/Group/Service/refuseJoinGroup": return decideApply(r.p("group_id"), r.p("apply_user_id"), false);
            case "/api_v2.php/Group/Service/approvedJoinGroupMuti": return approveMany();
            case "/api_v2.php/Group/Service/createGroup": return createGroup();
            case "/api_v2.php/General/WXWap/getShareUrl": return groupShareUrl();
            // blind date ("red envelope")
            case "/api_v2.php/Business/BlindDate/addBldateUser": return joinBlindDate();
            case "/api_v2.php/Business/BlindDate/getBldateUserList": return blindDatePool();
            case "/api_v2.php/Business/BlindDate/getBldateHomeInfo": return blindDateHome();
            case "/api_v2.php/Business/BlindDate/getBldataUserInfo": return blindDateInfo();
            case "/api_v2.php/Business/BlindDate/editBldataUserInfo": return editBlindDate();
            case "/api_v2.php/Business/BlindDate/doBldate": return requestBlindDate();
            case "/api_v2.php/Business/BlindDate/getBldateMeList": return blindDateOpens(true);
            case "/api_v2.php/Business/BlindDate/getMyBldateUserList": return blindDateOpens(false);
            case "/api_v3.php/Business/BlindDate/setBldateCityId": return blindDateCity();
            case "/api_v2.php/Business/BlindDate/delAlbumPhoto": return deleteAlbumPhoto();
            case "/upload.php/Index/uploadImgForBldate": return uploadForBlindDate();
            case "/api_v2.php/Business/Find/shareReport": return shareReport();
            case "/wap_v2.php/Business/Find/likeBusiness": return likeFigure();
            case "/wap_v2.php/Business/Find/replyBusiness": return replyFigure();
            // cities and occupations
            case "/api.php/Index/get_occu": return ok("", s.misc.getJSONArray("occupations"));
            case "/api.php/Index/get_city": return areas();
            case "/api.php/Index/get_city_list": return cities(false);
            case "/api.php/Index/get_city_hot": return cities(true);
            // find tab: nearby people, recommendation cards, community figures, activity centre
            case "/letters/userGIS/uploadUserGis.do": return uploadGis();
            case "/letters/userGIS/v3/getNearUserList.do": return nearUsers();
            case "/letters/recommend/list_v2.do": return recommendList();
            case "/letters/recommend/read.do": return readRecommend();
            case "/api_v2.php/Business/Find/getFigureList": return figures();
            case "/api_v2.php/Business/Find/getActCenterList": return actCenter();
            // chat groups
            case "/api_v2.php/Chat/Group/getGroups": return chatGroups();
            case "/api_v2.php/Chat/Group/joinGroup": return joinChatGroup();
            // older screens: topic channels, feedback
            case "/api.php/Topic/channel": return ok("", s.misc.getJSONArray("channels"));
            case "/api.php/Index/do_feedback": return feedback();
            case "/api.php/Profile/my_edit": return myEdit();
            // The older friend list path gets the same answer as the newer one.
            case "/api.php/Friend/get_friend_list": return friendList();
            // The older nearby path shares nearUsers, which reads its distance in metres instead
            // of kilometres.
            case "/letters/userGIS/getNearUserList.do": return nearUsers();
            case "/api.php/Message/get_private_msg": return privateMessages();
            case "/api.php/Message/send_private_msg": return sendPrivateMessage();
            case "/api.php/Message/del_private_msg": return clearPrivateMessages();
            // type=add blacklists uid; any other type value removes uid from my blacklist.
            case "/api.php/Message/do_black": return blacklist("add".equals(r.p("type")));
            case "/letters/letters/getRe.do": return receiveLetter();
            case "/letters/letters/listSession.do": return letterSessions();
            case "/letters/letters/getReply.do": return letterReplies();
            case "/letters/letters/send.do": return sendLetter();
            case "/letters/letters/reply.do": return replyLetter();
            case "/letters/letters/reject.do": return rejectLetter();
            case "/api.php/Topic/get_topic_for_channel": return channelTopics();
            // web pages of the in-app browser and of shared links
            case "/wap_v2.php/Business/WalletWap/index": return walletPage();
            case "/wap_v2.php/Business/WalletWap/myInviteV2":
            case "/wap_v2.php/Business/FindWap/myInvite": return invitePage();
            case "/wap_v2.php/Business/BlindDateWap/peatchBoard": return peachBoardPage();
            case "/wap_v2.php/Business/BlindDateWap/howToGetPeatch": return howToGetPeachPage();
            case "/wap_v2.php/Business/BlindDateWap/givePeatch": return givePeaches();
            case "/wap_v2.php/Business/FindWap/SocialUser": return figurePage();
            case "/wap_v2.php/General/WXWap/groupShare": return groupSharePage();
            case "/wap_v2.php/General/WXWap/wxShareMe":
            case "/wap_v2.php/General/WXWap/wxShareBldate": return blindDateSharePage();
            case "/Wap/share_detail.html": return topicSharePage();
            case "/Wap/user_protocol.html": return protocolPage();
            // Every unlisted path ends here, so activity-centre links served by this server need
            // no case of their own.
            default: return activityPage();
        }
    }

    // ---- older screens ----

    /** A feedback text is kept with its sender and the app's system and version; an empty one is refused. */
    private Map<String, Object> feedback() {
        String con = r.p("con");
        // Whitespace-only text counts as empty and is refused before anything is stored.
        if (con == null || con.trim().isEmpty()) return fail("说点什么吧");
        Store.arr(s.misc, "feedback").add(Store.map("user_id", r.p("user_id"), "con", con,
                "system_type", r.p("system_type"), "app_version", r.p("app_version"), "time", Store.now()));
        return ok("反馈成功", null);
    }

    /** bean.TopicPackage: the topics of channel_id, which add_topic_simple keeps as their group. */
    private Object channelTopics() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : s.mainTopics()) {
            // channel_id is compared with the group_id as text, so channel 3 matches a topic whose
            // group_id is 3. Topics posted outside any group carry 0.
            if (r.p("channel_id").equals(t.getString("group_id"))) out.add(t);
        }
        // This screen reads its next page from more_url, so page() is asked for that key.
        // show_more is derived from it: 1 while more_url is non-empty, 0 on the last page.
        Map<String, Object> m = page(s.topicViews(out, myId()), false, "more_url");
        m.put("show_more", "".equals(m.get("more_url")) ? 0 : 1);
        return m;
    }

    /** bean.PersonalInfo: the signed-in user's profile; the birthday as yyyy-MM-dd, the native place by its names. */
    private Object myEdit() {
        if (me == null) return needLogin();
        long birthday = me.getLongValue("birthday");
        // A user without a native place gets an empty object, so the three lookups below find
        // nothing instead of throwing.
        JSONObject nat = me.getJSONObject("native") == null ? new JSONObject() : me.getJSONObject("native");
        StringBuilder natName = new StringBuilder();
        // Names are joined with single spaces in province, city, area order, and ids not found are
        // skipped; a province and city with no area give just those two names.
        for (String key : new String[]{"province", "city", "area"}) {
            JSONObject a = Store.find(s.misc.getJSONArray("areas"), "id", nat.getString(key));
            if (a != null) natName.append(natName.length() > 0 ? " " : "").append(a.getString("name"));
        }
        // A birthday of 0 means never set (newUser stores 0) and is sent as an empty string;
        // otherwise only the first ten characters of Store.date are kept.
        return ok("", Store.map("nickname", me.getString("nickname"), "uhead", s.abs(me.getString("uhead")),
                "occu", me.getString("occu"), "gender", me.getString("gender"), "mobile", me.getString("mobile"),
                "birthday", birthday == 0 ? "" : Store.date(birthday).substring(0, 10), "info", me.getString("info"), "marriage", me.getIntValue("marriage"),
                "work_city_name", me.getString("work_city_name"), "native", natName.toString(), "native_pro_id", nat.getString("province"),
                "native_city_id", nat.getString("city"), "native_area_id", nat.getString("area")));
    }

    /** bean.Message list: the private messages between me and uid, oldest first. */
    private Object privateMessages() {
        if (me == null) return needLogin();
        List<Object> out = new ArrayList<>();
        for (JSONObject m : Store.list(Store.arr(s.misc, "private_msgs"))) {
            if (!withUid(m) || Store.arr(m, "cleared_by").contains(myId())) continue;
            JSONObject u = s.user(m.getString("from"));
            // isread and is_senddel are fixed values, so every message shows as read and not
            // deleted by its sender.
            out.add(Store.map("message_id", m.getString("id"), "senduid", m.getString("from"), "sendtouid", m.getString("to"),
                    "messagebody", m.getString("body"), "sendtime", Store.ago(m.getLongValue("time")), "isread", "1", "is_senddel", "0",
                    "face", s.abs(u.getString("uhead")), "nickname", u.getString("nickname")));
        }
        return ok("", out);
    }

    /** Whether the private message is between the signed-in user and the user "uid". */
    private boolean withUid(JSONObject m) {
        // && binds tighter than ||, so this reads as "from me to uid" or "from uid to me".
        return myId().equals(m.getString("from")) && r.p("uid").equals(m.getString("to"))
                || myId().equals(m.getString("to")) && r.p("uid").equals(m.getString("from"));
    }

    /** Clears the signed-in user's conversation with "uid"; the other user keeps the messages. */
    private Object clearPrivateMessages() {
        if (me == null) return needLogin();
        for (JSONObject m : Store.list(Store.arr(s.misc, "private_msgs"))) {
            // Every message of the pair, in both directions, is marked as cleared by me; nothing
            // is taken out of private_msgs.
            if (withUid(m)) Store.arr(m, "cleared_by").add(myId());
        }
        return ok("清空成功", null);
    }

    private Object sendPrivateMessage() {
        if (me == null) return needLogin();
        // The receiver must exist and the text must not be blank; r.p("con") is trimmed only for
        // the check, and the text is stored as sent.
        if (s.user(r.p("uid")) == null) return fail("该用户不存在");
        if (r.p("con").trim().isEmpty()) return fail("请输入消息");
        JSONArray all = Store.arr(s.misc, "private_msgs");
        // Ids are the list size plus one. They stay unique only while nothing is taken out of
        // private_msgs, which no handler here does.
        all.add(new JSONObject(Store.map("id", String.valueOf(all.size() + 1), "from", myId(), "to", r.p("uid"), "body", r.p("con"), "time", Store.now())));
        return ok("发送成功", null);
    }

    /** The letter service's view of a user (bean.letter.Briefcase / Recept "user"). */
    private Map<String, Object> letterUser(JSONObject u) {
        // The letter service knows users by guid, so id carries the guid and dbId the user_id used
        // everywhere else.
        return Store.map("id", u.getString("guid"), "dbId", u.getString("user_id"), "nickname", u.getString("nickname"),
                "gender", u.getString("gender"), "occupation_id", u.getString("occu"), "birthday", u.getLongValue("birthday"),
                "headImg", s.abs(u.getString("uhead")));
    }

    /** Fishes a drifting letter written by someone else for my gender; it is then mine (bean.letter.Recept). */
    private Object receiveLetter() {
        JSONObject u = Store.find(s.users, "guid", r.p("userId"));
        if (u == null) return fail("用户不存在");
        // The first letter in list order wins if it has no receiver yet, was not written by me,
        // and has a gender field equal to my gender. The sender chose that gender in sendLetter.
        for (JSONObject l : Store.list(Store.arr(s.misc, "letters"))) {
            if (l.getString("to").isEmpty() && !l.getString("from").equals(u.getString("user_id"))
                    && u.getString("gender").equals(l.getString("gender"))) {
                // Setting to claims the letter, so no later call can fish it. It also makes the
                // letter show in both parties' briefcases.
                l.put("to", u.getString("user_id"));
                return ok("", Store.map("id", l.getString("id"), "content", l.getString("content"),
                        "user", letterUser(s.user(l.getString("from")))));
            }
        }
        return fail("本次未收到公函");
    }

    /** Sends a drifting letter, to be fished by a user of the given gender. */
    private Object sendLetter() {
        JSONObject u = Store.find(s.users, "guid", r.p("userId"));
        if (u == null) return fail("用户不存在");
        if (r.p("content").trim().isEmpty()) return fail("内容不能为空");
        JSONArray all = Store.arr(s.misc, "letters");
        // to starts empty, which marks the letter as still drifting for receiveLetter and keeps it
        // out of the briefcase lists and replyLetter.
        all.add(new JSONObject(Store.map("id", String.valueOf(all.size() + 1), "from", u.getString("user_id"), "to", "",
                "gender", r.p("gender"), "content", r.p("content"), "time", Store.now(), "replies", new JSONArray())));
        // Unlike most handlers, the success text goes in data and msg stays empty.
        return ok("", "发送成功");
    }

    /** Adds msg to letter receptionId from userId, one of its two sides. */
    private Object replyLetter() {
        JSONObject l = Store.find(Store.arr(s.misc, "letters"), "id", r.p("receptionId"));
        JSONObject u = Store.find(s.users, "guid", r.p("userId"));
        // A letter nobody has received yet (empty to) counts as missing, so only its two parties
        // can ever reply, and only after it was fished.
        if (l == null || u == null || l.getString("to").isEmpty()) return fail("公函不存在");
        String id = u.getString("user_id");
        if (!id.equals(l.getString("from")) && !id.equals(l.getString("to"))) return fail("不能回复别人的公函");
        if (r.p("msg").trim().isEmpty()) return fail("内容不能为空");
        JSONArray replies = Store.arr(l, "replies");
        // Reply ids restart at 1 inside each letter: a letter with two replies gets reply id 3
        // next.
        String replyId = String.valueOf(replies.size() + 1);
        replies.add(new JSONObject(Store.map("id", replyId, "from", id, "content", r.p("msg"), "time", Store.now())));
        return ok("回复成功", Store.map("id", replyId));
    }

    /** Takes letter receptionId out of my briefcase: the one I sent (isSender "true") or received. */
    private Object rejectLetter() {
        if (me == null) return needLogin();
        JSONObject l = Store.find(Store.arr(s.misc, "letters"), "id", r.p("receptionId"));
        String side = "true".equals(r.p("isSender")) ? "from" : "to";
        if (l == null || !myId().equals(l.getString(side))) return fail("公函不存在");
        // Only my side is flagged (from_dropped or to_dropped). The letter stays stored and the
        // other party still sees it; letterSessions skips it for me.
        l.put(side + "_dropped", 1);
        return ok("", null);
    }

    /** bean.letter.BriefcasePackage: my letters sent or received before time (ms), newest first. */
    private Object letterSessions() {
        JSONObject u = Store.find(s.users, "guid", r.p("userId"));
        if (u == null) return fail("用户不存在");
        String id = u.getString("user_id");
        List<Object> out = new ArrayList<>();
        List<JSONObject> letters = Store.list(Store.arr(s.misc, "letters"));
        // Walks the list backwards, so letters come newest first in the order they were stored.
        for (int i = letters.size() - 1; i >= 0; i--) {
            JSONObject l = letters.get(i);
            boolean sent = id.equals(l.getString("from"));
            // Skips letters that aren't mine, are still drifting, were dropped on my side, or are
            // not strictly older than time. Stored times are seconds and time is milliseconds: a
            // letter stored at 1000 s passes only when time is above 1000000.
            if (!sent && !id.equals(l.getString("to")) || l.getString("to").isEmpty() || l.getIntValue(sent ? "from_dropped" : "to_dropped") == 1
                    || l.getLongValue("time") * 1000 >= Long.parseLong(r.p("time").isEmpty() ? "0" : r.p("time"))) continue;
            JSONArray replies = Store.arr(l, "replies");
            JSONObject last = replies.isEmpty() ? null : replies.getJSONObject(replies.size() - 1);
            out.add(Store.map("user", letterUser(s.user(sent ? l.getString("to") : l.getString("from"))),
                    "letter", Store.map("id", l.getString("id"), "content", l.getString("content"), "time", l.getLongValue("time") * 1000,
                            "isend", sent ? 1 : 0, "unread", "0", "lastReply", last == null ? null
                                    : Store.map("time", last.getLongValue("time") * 1000, "content", last.getString("content")))));
        }
        // hasMore is always 0: every matching letter comes in this one list.
        return ok("", Store.map("hasMore", 0, "list", out));
    }

    /** bean.letter.LetterTalkPackage: the replies to letter receptionId before time (ms). */
    private Object letterReplies() {
        JSONObject l = Store.find(Store.arr(s.misc, "letters"), "id", r.p("receptionId"));
        if (l == null) return fail("公函不存在");
        List<Object> out = new ArrayList<>();
        for (JSONObject m : Store.list(Store.arr(l, "replies"))) {
            // Same cutoff as letterSessions: replies at or after time (in ms) are left out, and
            // the rest keep stored order, oldest first.
            if (m.getLongValue("time") * 1000 >= Long.parseLong(r.p("time").isEmpty() ? "0" : r.p("time"))) continue;
            out.add(Store.map("id", m.getString("id"), "content", m.getString("content"),
                    "senderId", s.user(m.getString("from")).getString("guid"), "time", m.getLongValue("time") * 1000));
        }
        return ok("", Store.map("hasMore", 0, "list", out));
    }

    // ---- chat groups ----

    /** The chat groups, each with its member count and whether the signed-in user joined it. */
    private Map<String, Object> chatGroups() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JSONObject g : Store.list(Store.arr(s.chat, "groups"))) {
            JSONArray members = Store.arr(g, "members");
            // join is false for visitors, and nowUserNum is the live member count, so both change
            // as joinChatGroup adds members.
            out.add(Store.map("cgId", g.getString("cgId"), "name", g.getString("name"),
                    "avatar", s.abs(g.getString("avatar")), "loopMsgId", g.getString("loopMsgId"),
                    "maxUserNum", g.getIntValue("maxUserNum"), "nowUserNum", members.size(),
                    "join", me != null && members.contains(myId())));
        }
        return page(out);
    }

    /** Joins the group cgId; data "is_in" when already a member, "is_full" when it is full. */
    private Map<String, Object> joinChatGroup() {
        if (me == null) return needLogin();
        JSONObject g = Store.find(Store.arr(s.chat, "groups"), "cgId", r.p("cgId"));
        if (g == null) return fail("群聊不存在");
        JSONArray members = Store.arr(g, "members");
        // Membership is checked first, so a member of a full group gets is_in, not is_full; data
        // carries that reason code beside msg.
        if (members.contains(myId())) return fail("你已经在群里了", "is_in");
        if (members.size() >= g.getIntValue("maxUserNum")) return fail("群成员已满", "is_full");
        // The group stays joinable until members reaches maxUserNum; a maxUserNum of 0 means
        // nobody can join.
        members.add(myId());
        // On success data is the group's loopMsgId, not the group itself.
        return ok("加入成功", g.getString("loopMsgId"));
    }

    // ---- web pages of the in-app browser (XGSWebViewActivity) and of shared links ----

    /** A plain HTML page in Chinese with its title; XgsServer sends it as text/html. */
    static final class Html {
        final String text;

        Html(String title, String body) {
            // The title is escaped here, but body goes in unchanged: callers must escape user text
            // themselves, as line, img and esc do.
            text = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>" + esc(title) + "</title></head>\n<body>\n<h1>" + esc(title) + "</h1>\n" + body + "</body></html>\n";
        }
    }

    private static String esc(Object text) {
        // & is replaced first so the entities added after it are not escaped again; for example
        // <a&b> becomes &lt;a&amp;b&gt;. null gives empty text.
        return String.valueOf(text == null ? "" : text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** One line of a page: a label and its value. */
    private static String line(String label, Object value) {
        return "<p>" + esc(label) + ": " + esc(value) + "</p>\n";
    }

    private static String img(String src) {
        // Gives no tag at all for a null or empty src, so optional pictures simply drop out of the
        // page.
        return src == null || src.isEmpty() ? "" : "<p><img src=\"" + esc(src) + "\" width=\"100%\"></p>\n";
    }

    /** A script variable holding value as JSON, for the page's HybridBridge.share calls. */
    private static String script(String name, Object value) {
        // Replacing </ keeps a value containing </script> from closing the tag early. For example
        // a</b is written as a<\/b, which JavaScript reads back as the same text.
        return "<script>var " + name + " = " + JSONObject.toJSONString(value).replace("</", "<\\/") + ";</script>\n";
    }

    private static Html loginPage() {
        // Pages answer this HTML page to visitors, while API handlers answer the needLogin
        // envelope instead.
        return new Html("请先登录", "<p>登录后才能查看这个页面</p>\n");
    }

    /** The users who registered with u's invite code. */
    private List<JSONObject> invited(JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        String code = u.getString("ivcode");
        for (JSONObject o : Store.list(s.users)) {
            // Matching ignores case, and a user with an empty or missing ivcode invites nobody.
            // register stores the code each new user typed as ivcode_used.
            if (code != null && !code.isEmpty() && code.equalsIgnoreCase(o.getString("ivcode_used"))) out.add(o);
        }
        return out;
    }

    private int peaches(String userId) {
        // Users outside the blind-date pool count as having 0 peaches.
        JSONObject b = blindDateOf(userId);
        return b == null ? 0 : b.getIntValue("peatchNum");
    }

    /** The wallet: my peaches, my invite code and how many registered with it. */
    private Object walletPage() {
        if (me == null) return loginPage();
        return new Html("我的钱包", line("用户", me.getString("nickname")) + line("桃花", peaches(myId()) + " 朵")
                + line("我的邀请码", me.getString("ivcode")) + line("已邀请", invited(me).size() + " 人"));
    }

    /** Inviting friends (userId, else me): the invite code, who registered with it, and a button that copies the code. */
    private Object invitePage() {
        // An empty userId shows the signed-in user's page, and a visitor then gets the login page.
        JSONObject u = r.p("userId").isEmpty() ? me : s.user(r.p("userId"));
        if (u == null) return loginPage();
        List<JSONObject> invited = invited(u);
        StringBuilder body = new StringBuilder(line("我的邀请码", u.getString("ivcode")) + line("已邀请", invited.size() + " 人") + "<ul>\n");
        for (JSONObject o : invited) body.append("<li>").append(esc(o.getString("nickname"))).append("</li>\n");
        // The button hands {"text": code} to HybridBridge.share with the action copyText. The
        // value goes through script(), so quotes in the code cannot break the onclick attribute.
        body.append("</ul>\n").append(script("code", Store.map("text", u.getString("ivcode"))))
                .append("<button onclick=\"HybridBridge.share('copyText', JSON.stringify(code))\">复制邀请码</button>\n");
        return new Html("邀请好友", body.toString());
    }

    /** The blind-date pool by peaches, most first, with mine and my rank; with peaches, a button gives them to friends (one each, to givePeatch). */
    private Object peachBoardPage() {
        if (me == null) return loginPage();
        List<JSONObject> pool = Store.list(s.bldate);
        // The board is the whole pool sorted by peatchNum, most first, and my rank is my 1-based
        // position in that same list; third place shows 第 3 名.
        Store.sortDesc(pool, "peatchNum");
        JSONObject mine = blindDateOf(myId());
        StringBuilder body = new StringBuilder(line("我的桃花", peaches(myId()) + " 朵"));
        if (mine != null) body.append(line("我的排名", "第 " + (pool.indexOf(mine) + 1) + " 名"));
        body.append("<ol>\n");
        for (JSONObject b : pool) {
            body.append("<li>").append(esc(poolItem(b).getString("nickName"))).append(" ").append(b.getIntValue("peatchNum")).append(" 朵</li>\n");
        }
        body.append("</ol>\n");
        // The gift button appears only with at least one peach. count is my current peach total,
        // the most givePeaches will accept.
        if (peaches(myId()) > 0) {
            body.append(script("gift", Store.map("resId", myId(), "subUrl", s.base + "/wap_v2.php/Business/BlindDateWap/givePeatch",
                    "type", "peatch", "typeDesc", "桃花", "count", peaches(myId()))))
                    .append("<button onclick=\"HybridBridge.share('userGiveFriend', JSON.stringify(gift))\">送桃花给好友</button>\n");
        }
        return new Html("桃花排行榜", body.toString());
    }

    /** ServerApi.shareToFriends from the peach board: one of my peaches to each friend in fids who is in the blind-date pool. */
    private Object givePeaches() {
        if (me == null) return needLogin();
        // fids is a comma-separated list of user ids, and each entry costs one peach; the same id
        // given twice is charged and credited twice.
        String[] fids = r.p("fids").split(",");
        // For example, with 3 peaches, fids 5,8 passes this check, while 5,8,9,11 fails before
        // anything changes.
        if (peaches(myId()) < fids.length) return fail("桃花不够了");
        // Every id is checked before any count changes, so one bad id fails the whole gift and no
        // peaches move.
        for (String fid : fids) {
            if (!s.areFriends(myId(), fid)) return fail("只能送给好友");
            if (blindDateOf(fid) == null) return fail(s.user(fid).getString("nickname") + "还没有加入红包");
        }
        for (String fid : fids) {
            JSONObject b = blindDateOf(fid);
            b.put("peatchNum", b.getIntValue("peatchNum") + 1);
        }
        blindDateOf(myId()).put("peatchNum", peaches(myId()) - fids.length);
        return ok("赠送成功", null);
    }

    /** How peaches are had, with my peaches and how many opened my red envelope. */
    private Object howToGetPeachPage() {
        if (me == null) return loginPage();
        JSONObject mine = blindDateOf(myId());
        // dates holds one id per user who opened my envelope, so its size is the opener count; a
        // visitor outside the pool sees 0.
        return new Html("如何获得桃花", "<p>每有一位用户拆开你的红包,你就得到一朵桃花;好友也可以把桃花送给你。</p>\n"
                + line("我的桃花", peaches(myId()) + " 朵") + line("拆过我红包的人", (mine == null ? 0 : Store.arr(mine, "dates").size()) + " 人"));
    }

    /** A community figure (bId): its story, likes and replies. */
    private Object figurePage() {
        JSONObject f = Store.find(s.find.getJSONArray("figures"), "id", r.p("bId"));
        if (f == null) return new Html("该人物不存在", "");
        StringBuilder body = new StringBuilder(img(s.abs(f.getString("headUrl"))) + "<p>" + esc(f.getString("desc")) + "</p>\n"
                + line("点赞", f.getIntValue("likeCount")) + line("回复", f.getIntValue("replyCount")) + "<ul>\n");
        // Replies come from replyFigure, in stored order, and each shows the replier's current
        // nickname.
        for (JSONObject reply : Store.list(f.getJSONArray("replies"))) {
            body.append("<li>").append(esc(s.user(reply.getString("userId")).getString("nickname"))).append(": ").append(esc(reply.getString("content"))).append("</li>\n");
        }
        return new Html(f.getString("title"), body.append("</ul>\n").toString());
    }

    /** A shared circle (group_id), as userId invites to it. */
    private Object groupSharePage() {
        // r.i gives 0 when group_id is absent, and that is looked up like any other id.
        JSONObject g = s.group(r.i("group_id", 0));
        if (g == null) return new Html("很抱歉，该圈子不存在！", "");
        // groupView gets no viewer or profile owner, since anyone can open a shared page; the
        // inviter is shown only when userId names a user.
        JSONObject view = s.groupView(g, null, null);
        JSONObject inviter = s.user(r.p("userId"));
        return new Html(g.getString("group_name"), (inviter == null ? "" : "<p>" + esc(inviter.getString("nickname")) + " 邀请你加入这个圈子</p>\n")
                + img(view.getString("logo")) + "<p>" + esc(view.getString("description")) + "</p>\n" + line("圈主", view.getString("groupMasterName"))
                + line("成员", view.getIntValue("users_count") + " 人") + line("帖子", view.getIntValue("topic_count") + " 篇"));
    }

    /** A shared red envelope: userId's own (wxShareMe), or toShareUserId's as userId passes it on (wxShareBldate). */
    private Object blindDateSharePage() {
        // toShareUserId picks the envelope when the request carries it; otherwise userId's own
        // envelope is shown.
        JSONObject b = blindDateOf(r.p("toShareUserId", "userId"));
        if (b == null) return new Html("红包不存在", "");
        JSONObject card = poolItem(b);
        JSONObject sharer = s.user(r.p("userId"));
        return new Html(card.getString("nickName") + "的红包", (sharer == null ? "" : "<p>" + esc(sharer.getString("nickname")) + " 分享给你</p>\n")
                + img(card.getString("userFace")) + "<p>" + esc(card.getString("declaration")) + "</p>\n" + line("所在地", card.getString("userLocation"))
                + line("职业", card.getString("userOccuName")) + line("桃花", card.getIntValue("peatchNum") + " 朵") + line("已被拆开", card.getIntValue("bldateNum") + " 次"));
    }

    /** A shared topic (tid) with its replies. */
    private Object topicSharePage() {
        JSONObject t = s.topic(r.i("tid", 0));
        // Only main topics (main_tid 0) are shown; the tid of a reply gives the not-found page.
        if (t == null || t.getIntValue("main_tid") != 0) return new Html("话题不存在", "");
        JSONObject view = s.topicView(t, null);
        StringBuilder body = new StringBuilder(line("作者", view.getString("nickname")) + "<p>" + esc(view.getString("content")) + "</p>\n");
        for (Object picture : view.getJSONArray("images")) body.append(img(String.valueOf(picture)));
        body.append(line("回复", view.getIntValue("reply_num"))).append("<ul>\n");
        for (JSONObject reply : s.replies(t.getIntValue("tid"))) {
            JSONObject author = s.user(reply.getString("user_id"));
            body.append("<li>").append(esc(author == null ? "" : author.getString("nickname"))).append(": ").append(esc(reply.getString("content"))).append("</li>\n");
        }
        // A topic without a title falls back to a fixed heading.
        return new Html(view.getString("title").isEmpty() ? "话题详情" : view.getString("title"), body.append("</ul>\n").toString());
    }

    private Object protocolPage() {
        StringBuilder body = new StringBuilder("<ol>\n");
        // Each seed protocol entry becomes one escaped list item, in seed order.
        for (Object item : s.misc.getJSONArray("protocol")) body.append("<li>").append(esc(item)).append("</li>\n");
        return new Html("用户协议", body.append("</ol>\n").toString());
    }

    /** The page of an activity-centre entry whose h5_link is this path, else the unknown-path answer. */
    private Object activityPage() {
        for (JSONObject a : Store.list(s.find.getJSONArray("activities"))) {
            // Only h5_link entries count. Their linkValue goes through Store.rel and loses its
            // query before it is compared with the request path, so a link ending /x/y?id=1
            // answers a request for /x/y.
            if ("h5_link".equals(a.getString("linkType")) && Store.rel(a.getString("linkValue")).split("\\?")[0].equals(r.path)) {
                int status = a.getIntValue("timeStatus");
                // timeStatus 1 and 5 have their own labels, and any other value shows as ended.
                return new Html(a.getString("title"), img(s.abs(a.getString("imgUrl"))) + line("状态", status == 1 ? "进行中" : status == 5 ? "未开始" : "已结束"));
            }
        }
        return unknown();
    }

    // ---- envelope ----

    private static Map<String, Object> ok(String msg, Object data) {
        return Store.map("ret", 1, "msg", msg, "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return Store.map("ret", 0, "msg", msg, "data", null);
    }

    /**
     * This form lets a failure carry data, such as joinChatGroup's is_in or requestBlindDate's
     * extendRet.
     */
    private static Map<String, Object> fail(String msg, Object data) {
        return Store.map("ret", 0, "msg", msg, "data", data);
    }

    private Map<String, Object> unknown() {
        // The message names the path without its query.
        return fail("未知接口: " + r.path);
    }

    private static Map<String, Object> needLogin() {
        return fail("请先登录");
    }

    /**
     * One page (?page=N, 10 a page) of a list, with moreUrl for the next page until the end.
     * moreUrl is this path and query with the next page number; full=true gives it with
     * "http://host" in front, for the callers that request it as it is rather than after their host.
     */
    private Map<String, Object> page(List<?> all, boolean full, String moreKey) {
        // A page number below 1 is treated as 1, and r.i supplies 1 when page is absent.
        int page = Math.max(1, r.i("page", 1));
        // With 23 items: page 2 gives items 10 to 19 and a link to page 3; page 3 gives 20 to 22
        // and an empty link; page 9 gives an empty list and an empty link.
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        // The sublist is copied, so the answer does not stay tied to the list it was cut from.
        Map<String, Object> m = ok("", new ArrayList<>(all.subList(from, to)));
        m.put(moreKey, to < all.size() ? moreUrl(page + 1, full) : "");
        return m;
    }

    private Map<String, Object> page(List<?> all) {
        // Most lists use the moreUrl key with a link relative to the host.
        return page(all, false, "moreUrl");
    }

    private String moreUrl(int next, boolean full) {
        StringBuilder q = new StringBuilder();
        // Every other query pair is kept in order and the old page= is dropped before the new one
        // is added: a=1&page=2&b=3 with next page 3 becomes path?a=1&b=3&page=3.
        for (String pair : r.query.split("&")) {
            if (pair.length() > 0 && !pair.startsWith("page=")) q.append(pair).append('&');
        }
        q.append("page=").append(next);
        return (full ? s.base : "") + r.path + "?" + q;
    }

    // ---- session ----

    /** The user of the session cookie; without one, the latest sign-in (the app's hosts differ, so a cookie set on one is not sent to the others). */
    private JSONObject currentUser() {
        // A token that sessions doesn't know falls through to the latest sign-in as well.
        String id = r.token != null ? s.sessions.get(r.token) : null;
        if (id == null) id = s.lastUserId;
        JSONObject u = s.user(id);
        // Users whose status isn't 1, such as pre-registrations still under review (status 0),
        // count as signed out.
        return u != null && u.getIntValue("status") == 1 ? u : null;
    }

    private Map<String, Object> signIn(JSONObject u, String msg) {
        // The token is a random UUID without its dashes, 32 hex characters. Each sign-in adds a
        // new entry, and earlier tokens for the same user stay in sessions.
        String token = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(token, u.getString("user_id"));
        s.lastUserId = u.getString("user_id");
        // The token is left in r.newToken, and me is set so the rest of this request runs as the
        // new user.
        r.newToken = token;
        me = u;
        return ok(msg, s.loginPackage(u));
    }

    private String myId() {
        return me == null ? null : me.getString("user_id");
    }

    // ---- launch ----

    private Object flashAdvert() {
        // The stored ad is cloned before image_path is rewritten to an absolute URL, so the seed
        // keeps its relative path and each request gets its own host; advert and version do the
        // same.
        JSONObject flash = (JSONObject) s.ads.getJSONObject("flash").clone();
        flash.put("image_path", s.abs(flash.getString("image_path")));
        return ok("", flash);
    }

    private Object advert() {
        JSONArray out = new JSONArray();
        for (JSONObject a : Store.list(s.ads.getJSONArray("banners"))) {
            JSONObject o = (JSONObject) a.clone();
            o.put("imgUrl", s.abs(a.getString("imgUrl")));
            out.add(o);
        }
        return ok("", out);
    }

    private Object version() {
        JSONObject v = (JSONObject) s.misc.getJSONObject("version").clone();
        v.put("url", s.abs(v.getString("url")));
        return ok("", v);
    }

    // ---- sign-in and registration ----

    private static boolean isPhone(String phone) {
        // Exactly eleven digits with a leading 1: 13800000000 passes, while a leading + or any
        // space fails.
        return phone.matches("1\\d{10}");
    }

    /** The stand-in for an SMS gateway: the code is kept for the phone and printed to the server's output. */
    private String sendSms(String phone) {
        // %06d pads to six digits, so nextInt giving 4321 sends 004321. A new code for the same
        // phone replaces the one kept before.
        String code = String.format("%06d", random.nextInt(1000000));
        s.smsCodes.put(phone, code);
        System.out.println("[xgs-server] SMS to " + phone + ": " + code);
        return code;
    }

    private boolean codeMatches(String phone, String code) {
        // An empty code never matches. A code stays valid until a handler that uses it removes it
        // or sendSms replaces it.
        return code.length() > 0 && code.equals(s.smsCodes.get(phone));
    }

    /** A pre-registration is reviewed once its review time has passed. */
    private void review(JSONObject u) {
        // Review happens lazily: a pre-registration turns active the first time a sign-in path
        // looks at it after approve_at. Nothing runs on a timer.
        if (u != null && u.getIntValue("status") == 0 && u.getLongValue("approve_at") <= Store.now()) {
            u.put("status", 1);
        }
    }

    private Object userCode() {
        String phone = r.p("phone");
        if (!isPhone(phone)) return fail("请输入正确的手机号");
        JSONObject u = s.userByPhone(phone);
        review(u);
        // userType 10 means an unknown phone, 20 an active user, and 12 a user still under review
        // after review() had its chance to activate them.
        int userType = u == null ? 10 : u.getIntValue("status") == 1 ? 20 : 12;
        String code = sendSms(phone);
        // data.code holds Store.md5 applied twice to the code, not the code itself.
        return ok("验证码已发送", Store.map("code", Store.md5(Store.md5(code)), "userType", userType));
    }

    private Object smsForReg() {
        String phone = r.p("phone");
        if (!isPhone(phone)) return fail("请输入正确的手机号");
        if (s.userByPhone(phone) != null) return fail("该手机号已注册");
        // An empty ivcode is allowed here; only a non-empty code that validIvCode rejects fails.
        if (r.p("ivcode").length() > 0 && !validIvCode(r.p("ivcode"))) return fail("邀请码无效");
        return ok("验证码已发送", Store.map("code", sendSms(phone)));
    }

    private Object smsForReset() {
        String phone = r.p("phone");
        if (!isPhone(phone)) return fail("请输入正确的手机号");
        if (s.userByPhone(phone) == null) return fail("该手机号未注册");
        sendSms(phone);
        return ok("验证码已发送", null);
    }

    private Object smsForBind() {
        String phone = r.p("phone");
        if (!isPhone(phone)) return fail("请输入正确的手机号");
        JSONObject other = s.userByPhone(phone);
        // The comparison is by identity with me, so a phone already bound to the signed-in user
        // may be sent a code again.
        if (other != null && other != me) return fail("该手机号已被其他账号绑定");
        return ok("验证码已发送", Store.map("code", sendSms(phone)));
    }

    private Object smsForWx() {
        String phone = r.p("phone");
        if (!isPhone(phone)) return fail("请输入正确的手机号");
        if (s.userByPhone(phone) != null) return fail("该手机号已注册");
        return ok("验证码已发送", Store.map("code", Store.md5(Store.md5(sendSms(phone)))));
    }

    private Object loginByCode() {
        String phone = r.p("phone");
        // The code is checked before the user lookup, so a wrong code for an unknown phone reports
        // the code error.
        if (!codeMatches(phone, r.p("code"))) return fail("验证码错误");
        JSONObject u = s.userByPhone(phone);
        // review runs before the status check, so a pre-registration whose review time has passed
        // signs in on this same call.
        review(u);
        if (u == null) return fail("该手机号未注册");
        if (u.getIntValue("status") != 1) return fail("正在审核您的资料,请等待短信通知");
        // The code is removed only on success, so it can be retried after a status failure.
        s.smsCodes.remove(phone);
        return signIn(u, "登录成功");
    }

    private Object appLogin() {
        // The login may come under any of four parameter names and the password under two;
        // userByLogin resolves the login to a user.
        JSONObject u = s.userByLogin(r.p("loginId", "account", "username", "phone"));
        // An unknown login and a wrong password give the same message.
        if (u == null || !u.getString("password").equals(r.p("password", "pass"))) return fail("用户名或密码错误");
        // review runs only after the password matched, so a wrong password never activates a
        // pending user.
        review(u);
        if (u.getIntValue("status") != 1) return fail("正在审核您的资料,请等待短信通知");
        return signIn(u, "登录成功");
    }

    private Object autoLogin() {
        // This depends entirely on currentUser, that is the session cookie or else the latest
        // sign-in. No new token is issued.
        if (me == null) return fail("登录过期,请你重新登录");
        return ok("", s.loginPackage(me));
    }

    private boolean validIvCode(String code) {
        // A code is valid if it is one of the seed codes or any user's own ivcode, ignoring case;
        // "iv7" matches user 7's IV7.
        for (Object c : s.misc.getJSONArray("ivcodes")) {
            if (String.valueOf(c).equalsIgnoreCase(code)) return true;
        }
        for (JSONObject u : Store.list(s.users)) {
            if (code.equalsIgnoreCase(u.getString("ivcode"))) return true;
        }
        return false;
    }

    private Object checkIvCode() {
        if (!validIvCode(r.p("ivcode"))) return fail("邀请码无效");
        return ok("邀请码有效", Store.map("ivcode", r.p("ivcode")));
    }

    private JSONObject occupation(String id) {
        for (JSONObject parent : Store.list(s.misc.getJSONArray("occupations"))) {
            for (JSONObject child : Store.list(parent.getJSONArray("child"))) {
                // The returned child is a copy with parent set to its group's occu_id, so callers
                // store occu_parent without touching the seed; an unknown id gives null.
                if (child.getString("occu_id").equals(id)) {
                    JSONObject o = (JSONObject) child.clone();
                    o.put("parent", parent.getString("occu_id"));
                    return o;
                }
            }
        }
        return null;
    }

    private String nicknameProblem(String nickname, JSONObject self) {
        // self lets a user keep their own nickname, because a match on the same record is no
        // conflict; pass null when creating a user.
        if (nickname.length() == 0) return "请起个昵称吧";
        JSONObject other = Store.find(s.users, "nickname", nickname);
        if (other != null && other != self) return "该昵称已被使用";
        return null;
    }

    /** A new user from the registration fields; uhead may be an upload's file name or URL. */
    private JSONObject newUser(String phone, String pass, String nickname, String gender, String occuId, String head) {
        JSONObject u = new JSONObject(true);
        // user_id comes from s.nextId, the same counter that topics, groups, tags, photos and
        // uploads draw from.
        String id = String.valueOf(s.nextId());
        JSONObject occu = occupation(occuId);
        u.put("user_id", id);
        u.put("guid", UUID.randomUUID().toString());
        u.put("mobile", phone);
        u.put("username", "");
        u.put("password", pass);
        u.put("nickname", nickname);
        // An empty gender becomes male.
        u.put("gender", gender.length() == 0 ? "male" : gender);
        // The avatar goes through uploadPath, so a URL or bare file name of an earlier upload is
        // stored as its /data/upload/ path.
        u.put("uhead", uploadPath(head));
        u.put("occu_id", occuId);
        u.put("occu", occu == null ? "" : occu.getString("occu_name"));
        u.put("occu_parent", occu == null ? "" : occu.getString("parent"));
        u.put("school", "");
        u.put("work_city_name", "");
        u.put("birthday", 0);
        u.put("marriage", 0);
        u.put("info", "");
        u.put("bg_img", "");
        // The invite code is IV followed by the user id, so user 42 gets IV42, which validIvCode
        // and invited() then accept.
        u.put("ivcode", "IV" + id);
        // New users start active; preRegister sets status 0 afterwards for users who must wait for
        // review.
        u.put("status", 1);
        u.put("is_friend_chat", "off");
        u.put("wx_openid", "");
        u.put("tag_ids", new JSONArray());
        u.put("photos", new JSONArray());
        u.put("tea", new JSONArray());
        u.put("favors", new JSONArray());
        u.put("created", Store.now());
        // The user is added before returning, so callers can sign in at once and later nickname
        // checks see the new name.
        s.users.add(u);
        return u;
    }

    /** A stored path for an uploaded file given by URL, path or bare name ("/N.jpg"). */
    private String uploadPath(String given) {
        if (given == null || given.length() == 0) return "";
        // The given value goes through Store.rel first and the result is tried as an upload key.
        String path = Store.rel(given);
        if (s.uploads.containsKey(path)) return path;
        // Falls back to the file name under /data/upload/: a/b/12.jpg or a bare 12.jpg both give
        // /data/upload/12.jpg when that upload exists. Otherwise the value from Store.rel is kept
        // as it is.
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (s.uploads.containsKey("/data/upload/" + name)) return "/data/upload/" + name;
        return path;
    }

    private Object register() {
        String phone = r.p("phone");
        String pass = r.p("pass");
        String nickname = r.p("nickname");
        // Checks run in order (phone, code, duplicate phone, invite code on appRegV2 only,
        // nickname, password length), and the first one that fails is the only one reported.
        if (!isPhone(phone)) return fail("请输入正确的手机号");
        if (!codeMatches(phone, r.p("msm_code", "code"))) return fail("验证码错误");
        if (s.userByPhone(phone) != null) return fail("该手机号已注册");
        if (r.path.endsWith("appRegV2") && !validIvCode(r.p("ivcode"))) return fail("邀请码无效");
        String problem = nicknameProblem(nickname, null);
        if (problem != null) return fail(problem);
        // Passwords of 6 to 20 characters inclusive pass.
        if (pass.length() < 6 || pass.length() > 20) return fail("请设置6-20位密码");
        JSONObject u = newUser(phone, pass, nickname, r.p("user_gender"), r.p("user_occu"), r.p("uhead"));
        // ivcode_used is what invited() matches when counting whom an inviter brought in; it is
        // empty when none was typed.
        u.put("ivcode_used", r.p("ivcode"));
        // The code is consumed only after the user is created, so a failed check leaves it usable
        // for a retry.
        s.smsCodes.remove(phone);
        return signIn(u, "注册成功");
    }

    private Object preRegister() {
        String phone = r.p("mobilePhone");
        if (!isPhone(phone)) return fail("请输入正确的手机号");
        JSONObject u = s.userByPhone(phone);
        // Only an active user blocks the phone. An earlier pending record is reused and
        // overwritten, so submitting again replaces the earlier submission.
        if (u != null && u.getIntValue("status") == 1) return fail("该手机号已注册");
        // The pending record is passed as self, so resubmitting with the same nickname is no
        // conflict.
        String problem = nicknameProblem(r.p("nickName"), u);
        if (problem != null) return fail(problem);
        if (u == null) {
            u = newUser(phone, r.p("passWord"), r.p("nickName"), r.p("userGender"), r.p("userOccuId"), r.p("userHead"));
        } else {
            u.put("password", r.p("passWord"));
            u.put("nickname", r.p("nickName"));
            u.put("uhead", uploadPath(r.p("userHead")));
        }
        // Status 0 keeps the user signed out (see currentUser) until review() activates them.
        u.put("status", 0);
        u.put("ident_photo", uploadPath(r.p("identPhoto")));
        // approve_at is now plus pre_register_review_seconds from the seed; with 60, the first
        // sign-in attempt a minute later activates the user.
        u.put("approve_at", Store.now() + s.misc.getLongValue("pre_register_review_seconds"));
        return ok("提交成功,请等待审核", null);
    }

    private Object checkNickname() {
        String problem = nicknameProblem(r.p("nickname"), null);
        return problem == null ? ok("昵称可以使用", null) : fail(problem);
    }

    private Object weixinReg() {
        String openid = r.p("openid");
        if (openid.length() == 0) return fail("微信授权已失效,请重新授权");
        JSONObject bound = Store.find(s.users, "wx_openid", openid);
        // An openid already bound signs that user in directly, skipping every other check.
        if (bound != null) return signIn(bound, "登录成功");
        String phone = r.p("phone");
        // The phone is optional: only when one is given must its code match and the phone be
        // unused.
        if (phone.length() > 0) {
            if (!codeMatches(phone, r.p("code"))) return fail("验证码错误");
            if (s.userByPhone(phone) != null) return fail("该手机号已注册");
        }
        String problem = nicknameProblem(r.p("nickname"), null);
        if (problem != null) return fail(problem);
        // headimgurl goes through uploadPath like other avatars, and an empty phone is stored as
        // an empty mobile.
        JSONObject u = newUser(phone, r.p("pass"), r.p("nickname"), r.p("gender"), r.p("user_occu"), r.p("headimgurl"));
        u.put("wx_openid", openid);
        return signIn(u, "注册成功");
    }

    private Object bindWxAndLogin() {
        JSONObject u = s.userByLogin(r.p("account"));
        if (u == null || !u.getString("password").equals(r.p("pass"))) return fail("用户名或密码错误");
        // The openid (or uid) is bound only when one is given; without it this is a plain password
        // sign-in.
        if (r.p("openid", "uid").length() > 0) u.put("wx_openid", r.p("openid", "uid"));
        return signIn(u, "绑定成功");
    }

    private Object resetPass() {
        String phone = r.p("phone");
        JSONObject u = s.userByPhone(phone);
        if (u == null) return fail("该手机号未注册");
        // The phone is looked up before the code is checked, so an unregistered phone fails first;
        // the code is removed only after the new password is stored.
        if (!codeMatches(phone, r.p("code"))) return fail("验证码错误");
        if (r.p("pass").length() < 6 || r.p("pass").length() > 20) return fail("请输入6~20位密码");
        u.put("password", r.p("pass"));
        s.smsCodes.remove(phone);
        return ok("修改成功", null);
    }

    private Object bindPhone() {
        if (me == null) return needLogin();
        String phone = r.p("phone");
        if (!codeMatches(phone, r.p("code"))) return fail("验证码错误");
        JSONObject other = s.userByPhone(phone);
        if (other != null && other != me) return fail("该手机号已被其他账号绑定");
        if (r.p("pass").length() < 6 || r.p("pass").length() > 20) return fail("请输入6~20位密码");
        // Binding sets both the phone and the password of the signed-in user in one step.
        me.put("mobile", phone);
        me.put("password", r.p("pass"));
        s.smsCodes.remove(phone);
        return ok("绑定成功", null);
    }

    private Object modifyPassword() {
        if (me == null) return needLogin();
        // The old password must match before the new one is checked for length and repetition.
        if (!me.getString("password").equals(r.p("old_pass"))) return fail("原密码错误");
        String pass = r.p("new_pass");
        if (pass.length() < 6 || pass.length() > 20) return fail("请输入6~20位新密码");
        if (!pass.equals(r.p("new_pass2"))) return fail("两次输入的密码不一致");
        me.put("password", pass);
        return ok("修改成功", null);
    }

    // ---- feeds, topics, replies, likes ----

    private static String bareCity(String city) {
        // One trailing 市 is stripped, so 北京市 and 北京 compare equal; null becomes empty.
        return city == null ? "" : city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private Object cityTopics() {
        String city = bareCity(r.p("cityname"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : s.mainTopics()) {
            // An empty city, or 全国 (nationwide), keeps every main topic.
            if (city.length() == 0 || city.equals("全国") || city.equals(bareCity(t.getString("cityname")))) out.add(t);
        }
        return page(s.topicViews(out, myId()));
    }

    private Object myGroupTopics() {
        if (me == null) return needLogin();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : s.mainTopics()) {
            // Only main topics whose group has me as a member are kept, in mainTopics order.
            if (s.member(s.group(t.getIntValue("group_id")), myId()) != null) out.add(t);
        }
        return page(s.topicViews(out, myId()));
    }

    private Object visitorTopics() {
        List<JSONObject> out = s.mainTopics();
        // mainTopics order is kept unless show_hot=yes, which sorts by heat, most first.
        // Collections.sort is stable, so ties keep that order.
        if ("yes".equals(r.p("show_hot"))) {
            Collections.sort(out, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Integer.compare(heat(b), heat(a));
                }
            });
        }
        return page(s.topicViews(out, myId()));
    }

    private int heat(JSONObject t) {
        // Heat is the reply count plus the like count: 3 replies and 2 likes give 5.
        return s.replies(t.getIntValue("tid")).size() + Store.arr(t, "likes").size();
    }

    private Object topicDetail() {
        JSONObject t = s.topic(r.i("topic_id", 0));
        // A reply's tid counts as deleted here, so only main topics have a detail page.
        if (t == null || t.getIntValue("main_tid") != 0) return fail("该帖子已被删除");
        Map<String, Object> m = page(s.topicViews(s.replies(t.getIntValue("tid")), myId()));
        // The main topic goes in rs and one page of its replies in reply. page()'s moreUrl stays
        // on the envelope, so paging walks the replies.
        m.put("data", Store.map("rs", s.topicView(t, myId()), "reply", m.get("data")));
        return m;
    }

    private static List<String> pictures(List<String> given) {
        List<String> out = new ArrayList<>();
        for (String p : given) {
            // Null and empty entries are dropped, and the rest go through Store.rel before they
            // are stored.
            if (p != null && p.length() > 0) out.add(Store.rel(p));
        }
        return out;
    }

    private Object replyTopic() {
        if (me == null) return needLogin();
        JSONObject target = s.topic(r.i("topic_id", 0));
        if (target == null) return fail("该帖子已被删除");
        List<String> pics = pictures(r.all("muti_pic[]"));
        String content = r.p("con");
        // Text or at least one picture is enough; whitespace-only text with no picture is refused.
        if (content.trim().length() == 0 && pics.isEmpty()) return fail("请输入回复内容");
        // Replying to a reply keeps the thread flat: main_tid points at the original topic and
        // quote_tid at the reply answered. Replying to reply 12 of topic 5 stores main_tid 5 and
        // quote_tid 12.
        boolean toReply = target.getIntValue("main_tid") != 0;
        JSONObject reply = new JSONObject(true);
        int tid = s.nextId();
        reply.put("tid", tid);
        reply.put("main_tid", toReply ? target.getIntValue("main_tid") : target.getIntValue("tid"));
        reply.put("user_id", myId());
        reply.put("content", content);
        reply.put("images", pics);
        reply.put("time", Store.now());
        reply.put("quote_tid", toReply ? target.getIntValue("tid") : 0);
        // to_user_id defaults to the target's author, and noticeMessages uses it to find whom a
        // reply is for.
        reply.put("to_user_id", r.p("to_user_id").length() > 0 ? r.p("to_user_id") : target.getString("user_id"));
        // Replies live in s.topics beside topics and are told apart by a main_tid other than 0.
        s.topics.add(reply);
        return ok("回复成功", String.valueOf(tid));
    }

    private Object likeTopic() {
        if (me == null) return needLogin();
        JSONObject t = s.topic(r.i("topic_id", 0));
        if (t == null || t.getIntValue("main_tid") != 0) return fail("该帖子已被删除");
        JSONArray likes = Store.arr(t, "likes");
        JSONObject mine = Store.find(likes, "user_id", myId());
        // act=yes adds my like and any other act removes it. data is the new count, so a topic
        // with 4 likes answers 5 after a like.
        if ("yes".equals(r.p("act"))) {
            if (mine != null) return fail("你已经赞过了");
            likes.add(Store.map("user_id", myId(), "time", Store.now()));
            return ok("点赞成功", likes.size());
        }
        if (mine == null) return fail("你还没有赞过");
        likes.remove(mine);
        return ok("已取消", likes.size());
    }

    private Object topicLikes() {
        JSONObject t = s.topic(r.i("topic_id", 0));
        if (t == null) return fail("该帖子已被删除");
        List<JSONObject> likes = Store.list(Store.arr(t, "likes"));
        // Likers are listed newest first, and likes from users no longer found are skipped.
        Store.sortDesc(likes, "time");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : likes) {
            JSONObject u = s.user(l.getString("user_id"));
            if (u != null) out.add(s.likeInfo(u));
        }
        return page(out);
    }

    private boolean mayManage(JSONObject mainTopic) {
        // The author, or anyone with role 5 or more in the topic's group: createGroup gives the
        // owner 10 and setAdmins gives admins 5.
        return mainTopic.getString("user_id").equals(myId()) || s.role(s.group(mainTopic.getIntValue("group_id")), myId()) >= 5;
    }

    private Object deleteReply() {
        if (me == null) return needLogin();
        JSONObject reply = s.topic(r.i("tid", 0));
        if (reply == null || reply.getIntValue("main_tid") == 0) return fail("该回复已被删除");
        JSONObject main = s.topic(reply.getIntValue("main_tid"));
        // A reply's own author may always delete it; otherwise only the main topic's author or a
        // group admin may.
        if (!reply.getString("user_id").equals(myId()) && (main == null || !mayManage(main))) return fail("没有权限删除该回复");
        // Only this reply is removed; other replies that quote it keep their quote_tid.
        s.topics.remove(reply);
        return ok("删除成功", null);
    }

    private Object deleteTopic() {
        if (me == null) return needLogin();
        JSONObject t = s.topic(r.i("tid", 0));
        if (t == null || t.getIntValue("main_tid") != 0) return fail("该帖子已被删除");
        if (!mayManage(t)) return fail("没有权限删除该帖子");
        // The replies go first, then the topic itself.
        for (JSONObject reply : s.replies(t.getIntValue("tid"))) s.topics.remove(reply);
        s.topics.remove(t);
        return ok("删除成功", null);
    }

    private Object favorTopic() {
        if (me == null) return needLogin();
        int tid = r.i("tid", 0);
        if (s.topic(tid) == null) return fail("该帖子已被删除");
        JSONArray favors = Store.arr(me, "favors");
        // The tid is removed first and added back only for act=yes, so favoring twice never
        // duplicates and any other act unfavors. Integer.valueOf makes remove drop that value
        // instead of the element at index tid.
        favors.remove(Integer.valueOf(tid));
        if ("yes".equals(r.p("act"))) {
            favors.add(tid);
            return ok("收藏成功", null);
        }
        return ok("已取消收藏", null);
    }

    private Object markTopic(String field) {
        if (me == null) return needLogin();
        JSONObject t = s.topic(r.i("topic_id", 0));
        if (t == null) return fail("该帖子已被删除");
        // Only a group role of 5 or more may mark; act=yes sets the flag to 1 and anything else
        // sets 0.
        if (s.role(s.group(t.getIntValue("group_id")), myId()) < 5) return fail("只有圈主和管理员可以操作");
        t.put(field, "yes".equals(r.p("act")) ? 1 : 0);
        return ok("操作成功", null);
    }

    private Object favorTopics() {
        if (me == null) return needLogin();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : s.mainTopics()) {
            // Topics come in mainTopics order, not the order they were favored; favored ids of
            // deleted topics match nothing.
            if (Store.arr(me, "favors").contains(t.getIntValue("tid"))) out.add(t);
        }
        return page(s.topicViews(out, myId()));
    }

    private Object personTopics() {
        // Without user_id this lists the signed-in user's topics; a visitor then gets the
        // user-not-found failure.
        String userId = r.p("user_id").length() > 0 ? r.p("user_id") : myId();
        if (s.user(userId) == null) return fail("用户不存在");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : s.mainTopics()) {
            if (t.getString("user_id").equals(userId)) out.add(t);
        }
        return page(s.topicViews(out, myId()));
    }

    /** A new topic; new #hashtags# in it become talks. */
    private JSONObject newTopic(String title, String content, List<String> pics, int groupId) {
        JSONObject t = new JSONObject(true);
        int tid = s.nextId();
        t.put("tid", tid);
        t.put("main_tid", 0);
        t.put("user_id", myId());
        t.put("title", title);
        t.put("content", content);
        t.put("images", pics);
        String city = r.p("cityname");
        // A cityname in the request is stored without its 市; otherwise the author's work city is
        // used.
        t.put("cityname", city.length() > 0 ? bareCity(city) : me.getString("work_city_name"));
        t.put("district", r.p("district"));
        t.put("group_id", groupId);
        t.put("time", Store.now());
        t.put("is_top", 0);
        t.put("is_essence", 0);
        t.put("likes", new JSONArray());
        s.topics.add(t);
        // A hashtag is 1 to 20 characters between two #, with no # or whitespace inside; "see
        // #weekend# you" creates the talk weekend when no talk has that name yet.
        Matcher m = Pattern.compile("#([^#\\s]{1,20})#").matcher(content);
        while (m.find()) {
            // Existing talks are left as they are; new ones get an empty description and image and
            // the default color.
            if (s.talkByName(m.group(1)) == null) {
                s.talks.add(Store.map("id", String.valueOf(s.nextId()), "name", m.group(1), "desc", "", "image", "", "color", "#ff8c00", "followers", new JSONArray()));
            }
        }
        return t;
    }

    private Object addTopic() {
        if (me == null) return needLogin();
        String content = r.p("con", "content");
        if (content.trim().length() == 0) return fail("请说点什么吧");
        // The group may come as group_id, groupId or the older channel_id, preferred in that
        // order; 0 means no group.
        int groupId = r.i("group_id", r.i("groupId", r.i("channel_id", 0)));
        JSONObject g = s.group(groupId);
        if (groupId != 0 && g == null) return fail("该圈子不存在");
        // Posting into a group requires membership, while posting outside any group needs none.
        if (g != null && s.member(g, myId()) == null) return fail("加入圈子后才能发帖");
        List<String> pics = pictures(r.all("muti_pic[]"));
        // images[] are appended after muti_pic[], so both field names may be used in one request.
        pics.addAll(pictures(r.all("images[]")));
        JSONObject t = newTopic(r.p("title"), content, pics, groupId);
        return ok("发帖成功", String.valueOf(t.getIntValue("tid")));
    }

    private Object addPhotoTopic() {
        if (me == null) return needLogin();
        List<String> pics = pictures(r.all("muti_pic[]"));
        if (pics.isEmpty()) return fail("请选择照片");
        // Each picture becomes a profile photo, and the whole set is also posted as one topic
        // outside any group, whose text counts them.
        for (String p : pics) {
            Store.arr(me, "photos").add(Store.map("id", String.valueOf(s.nextId()), "image_path", p, "small_image_path", p));
        }
        JSONObject t = newTopic("", "上传了" + pics.size() + "张照片", pics, 0);
        return ok("上传成功", String.valueOf(t.getIntValue("tid")));
    }

    /** Replies to the user's topics and replies, newest first, as notice messages (data.bean.BaseMessage; times in ms). */
    private Object noticeMessages() {
        String userId = r.p("userId").length() > 0 ? r.p("userId") : myId();
        // The app sends the user's guid (LoginManager.getGuid()).
        JSONObject byGuid = Store.find(s.users, "guid", userId);
        // When userId is a guid it is swapped for that user's user_id; a plain user_id passes
        // through unchanged.
        if (byGuid != null) userId = byGuid.getString("user_id");
        if (s.user(userId) == null) return needLogin();
        long before = 0;
        try {
            // An absent or non-numeric time leaves before at 0, which means no cutoff.
            before = Long.parseLong(r.p("time"));
        } catch (NumberFormatException ignored) {
        }
        // size defaults to 20 and is at least 1.
        int size = Math.max(1, r.i("size", 20));
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject t : Store.list(s.topics)) {
            JSONObject main = s.topic(t.getIntValue("main_tid"));
            // Only entries whose main_tid resolves to a topic count, that is replies; of those,
            // the ones addressed to this user by to_user_id and written by someone else.
            if (main == null || t.getString("user_id").equals(userId) || !userId.equals(t.getString("to_user_id"))) continue;
            // Stored times are seconds and before is milliseconds, so a reply at 1000 s is kept
            // only when before is above 1000000.
            if (before > 0 && t.getLongValue("time") * 1000 >= before) continue;
            JSONObject from = s.user(t.getString("user_id"));
            JSONObject o = new JSONObject(true);
            o.put("id", String.valueOf(t.getIntValue("tid")));
            o.put("eventType", "reply");
            o.put("type", "post");
            o.put("time", t.getLongValue("time") * 1000);
            o.put("fromTime", t.getLongValue("time") * 1000);
            // fromId is the main topic's tid, while id and extra.toReplyId are the reply's own
            // tid.
            o.put("fromId", String.valueOf(main.getIntValue("tid")));
            o.put("fromUserId", t.getString("user_id"));
            o.put("fromUserNickname", from == null ? "" : from.getString("nickname"));
            o.put("fromUserHeadImg", from == null ? "" : s.abs(from.getString("uhead")));
            o.put("fromContent", main.getString("content"));
            o.put("content", t.getString("content"));
            o.put("title", main.getString("title"));
            o.put("extra", Store.map("toReplyId", String.valueOf(t.getIntValue("tid"))));
            all.add(o);
        }
        Store.sortDesc(all, "fromTime");
        // hasMore is 1 when more than size matched. Asking again with time set to the last
        // fromTime continues after it, since equal times are cut.
        List<JSONObject> list = all.subList(0, Math.min(size, all.size()));
        return ok("", Store.map("hasMore", all.size() > size ? 1 : 0, "list", new ArrayList<>(list)));
    }

    private Object tipoff() {
        // A report needs a target user or an object; the reporter's userId may be empty.
        if (r.p("toUserId").length() == 0 && r.p("objectId").length() == 0) return fail("请选择举报对象");
        JSONArray reports = Store.arr(s.misc, "reports");
        reports.add(Store.map("userId", r.p("userId"), "toUserId", r.p("toUserId"), "objectId", r.p("objectId"), "type", r.p("tipoffType"),
                "content", r.p("tipoffContent"), "time", Store.now()));
        return ok("举报成功", null);
    }

    // ---- talks ----

    private List<JSONObject> talkTopics(String name) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : s.mainTopics()) {
            // Matches the literal #name# in a topic's content, the same form newTopic extracts.
            if (t.getString("content").contains("#" + name + "#")) out.add(t);
        }
        return out;
    }

    /** data.bean.Talk. */
    private JSONObject talkView(JSONObject talk) {
        JSONObject o = new JSONObject(true);
        o.put("id", talk.getString("id"));
        o.put("name", talk.getString("name"));
        o.put("desc", talk.getString("desc"));
        o.put("image", s.abs(talk.getString("image")));
        o.put("color", talk.getString("color"));
        // follow is false for visitors; nums is counted anew on every call.
        o.put("follow", me != null && Store.arr(talk, "followers").contains(myId()));
        o.put("nums", talkTopics(talk.getString("name")).size());
        return o;
    }

    private List<JSONObject> talkViews(List<JSONObject> talks) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : talks) out.add(talkView(t));
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                // Most topics first; Collections.sort is stable, so equal counts keep their order.
                return Integer.compare(b.getIntValue("nums"), a.getIntValue("nums"));
            }
        });
        return out;
    }

    private Object talkDetail() {
        // # signs are stripped, so #weekend# and weekend find the same talk.
        String name = r.p("talkName").replace("#", "");
        JSONObject talk = s.talkByName(name);
        if (talk == null) return fail("该话题不存在");
        // true makes moreUrl a full URL with the host in front, as page() describes.
        Map<String, Object> m = page(s.topicViews(talkTopics(name), myId()), true, "moreUrl");
        m.put("data", Store.map("talk_detail", talkView(talk), "list", m.get("data")));
        return m;
    }

    private Object followTalk() {
        if (me == null) return needLogin();
        // tid here is the talk's id, not a topic id.
        JSONObject talk = Store.find(s.talks, "id", r.p("tid"));
        if (talk == null) return fail("该话题不存在");
        JSONArray followers = Store.arr(talk, "followers");
        // My id is removed first and added back only for act=add, so following twice never
        // duplicates and any other act unfollows.
        followers.remove(myId());
        if ("add".equals(r.p("act"))) {
            followers.add(myId());
            return ok("关注成功", null);
        }
        return ok("已取消关注", null);
    }

    private Object moreTalks() {
        return page(talkViews(Store.list(s.talks)), true, "moreUrl");
    }

    private List<JSONObject> followedTalks() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : Store.list(s.talks)) {
            if (me != null && Store.arr(t, "followers").contains(myId())) out.add(t);
        }
        return out;
    }

    private Object myTalks() {
        if (me == null) return needLogin();
        return page(talkViews(followedTalks()), true, "moreUrl");
    }

    private Object talkHome() {
        if (me == null) return needLogin();
        List<JSONObject> followed = followedTalks();
        List<JSONObject> topics = new ArrayList<>();
        for (JSONObject t : s.mainTopics()) {
            for (JSONObject talk : followed) {
                // A topic counts once even when it mentions several followed talks, because of the
                // break.
                if (t.getString("content").contains("#" + talk.getString("name") + "#")) {
                    topics.add(t);
                    break;
                }
            }
        }
        List<JSONObject> others = Store.list(s.talks);
        others.removeAll(followed);
        Map<String, Object> m = page(s.topicViews(topics, myId()), true, "moreUrl");
        m.put("data", Store.map("myTalkCount", followed.size(), "myTalkDyList", m.get("data"), "recommendTalk", talkViews(others)));
        return m;
    }

    private Object hotTalks() {
        List<Object> out = new ArrayList<>();
        // Every talk is listed, ranked by topic count, with names only and no limit.
        for (JSONObject t : talkViews(Store.list(s.talks))) out.add(Store.map("topic_name", t.getString("name")));
        return ok("", out);
    }

    // ---- users and profiles ----

    private Object getUser() {
        String id = r.p("userId", "user_id");
        JSONObject u = s.user(id.length() > 0 ? id : myId());
        // An id that matches no user but matches a blind-date record is answered from that record
        // through candidateUser.
        JSONObject candidate = u == null ? blindDateOf(id) : null;
        if (candidate != null) return ok("", s.userInfo(candidateUser(candidate), myId()));
        // Users who aren't active, such as pending pre-registrations, are answered as if missing.
        if (u == null || u.getIntValue("status") != 1) return fail("该用户不存在");
        return ok("", s.userInfo(u, myId()));
    }

    private Object giveTea() {
        if (me == null) return needLogin();
        JSONObject u = s.user(r.p("user_id"));
        if (u == null) return fail("该用户不存在");
        if (u == me) return fail("不能给自己泡茶");
        JSONArray tea = Store.arr(u, "tea");
        // Each user can give another tea only once; data is the receiver's new tea count.
        if (Store.find(tea, "user_id", myId()) != null) return fail("他（她）已经喝过你的茶了!");
        tea.add(Store.map("user_id", myId(), "con", "请你喝茶", "time", Store.now()));
        return ok("泡茶成功", tea.size());
    }

    /** data.bean.UserLike list; its screen reads the next page from "more_url". */
    private Object teaList() {
        // Defaults to my own list without user_id; a visitor then gets the login failure.
        JSONObject u = s.user(r.p("user_id").length() > 0 ? r.p("user_id") : myId());
        if (u == null) return needLogin();
        List<JSONObject> tea = Store.list(Store.arr(u, "tea"));
        Store.sortDesc(tea, "time");
        List<Object> out = new ArrayList<>();
        for (JSONObject t : tea) {
            JSONObject from = s.user(t.getString("user_id"));
            if (from == null) continue;
            out.add(Store.map("userId", from.getString("user_id"), "nickname", from.getString("nickname"), "userHead", s.abs(from.getString("uhead")),
                    "con", t.getString("con"), "time", t.getLongValue("time")));
        }
        return page(out, false, "more_url");
    }

    /** domain.jobs.UploadPhoneInfoJob: the device the signed-in user runs the app on, kept with the user. */
    private Object uploadPhoneInfo() {
        if (me == null) return needLogin();
        // fastjson gives null for empty text, so a missing phoneInfo fails here.
        JSONObject info = JSONObject.parseObject(r.p("phoneInfo"));
        if (info == null) return fail("参数错误");
        me.put("phone_info", info);
        return ok("", null);
    }

    private Object mainMeInfo() {
        if (me == null) return needLogin();
        String id = myId();
        // The four counts are sent as strings.
        return ok("", Store.map("topic_num", String.valueOf(s.topicCount(id)), "friend_num", String.valueOf(s.friendIds(id).size()),
                "group_num", String.valueOf(s.userGroups(id).size()), "photo_num", String.valueOf(Store.arr(me, "photos").size())));
    }

    private Object modifyInfo() {
        if (me == null) return needLogin();
        // newInfo replaces the introduction as sent, and an empty value is allowed.
        me.put("info", r.p("newInfo"));
        return ok("修改成功", r.p("newInfo"));
    }

    /** ProfileApi.update / ServerApi.editUserField, and the older profile's work city, birthday and native place: one or more profile fields; other fields are left alone. */
    private Object editProfile() {
        if (me == null) return needLogin();
        int changed = 0;
        // Every request parameter is walked in the map's order. Known keys are checked and written
        // one at a time, so a later invalid field fails after earlier ones were already written.
        for (String key : r.params.keySet()) {
            String value = r.p(key);
            switch (key) {
                case "nickname": {
                    String problem = nicknameProblem(value, me);
                    if (problem != null) return fail(problem);
                    me.put("nickname", value);
                    break;
                }
                case "school": me.put("school", value); break;
                case "gender":
                    if (!value.equals("male") && !value.equals("female")) return fail("性别不对");
                    me.put("gender", value);
                    break;
                case "marriage":
                    // Only the single digits 1, 2 or 3 are accepted.
                    if (!value.matches("[123]")) return fail("情感状态不对");
                    me.put("marriage", Integer.parseInt(value));
                    break;
                case "work_city_id":
                case "work_city": {
                    // A known city id stores that city's name; any other value is taken as the
                    // name itself, without its 市.
                    JSONObject city = Store.find(s.cities, "id", value);
                    me.put("work_city_name", city != null ? city.getString("name") : bareCity(value));
                    break;
                }
                case "occu": {
                    JSONObject occu = occupation(value);
                    if (occu == null) return fail("没有这个职业");
                    me.put("occu_id", value);
                    me.put("occu", occu.getString("occu_name"));
                    me.put("occu_parent", occu.getString("parent"));
                    break;
                }
                case "native_province":
                    if (Store.find(s.misc.getJSONArray("areas"), "id", value) == null) return fail("没有这个地区");
                    // Only the province is checked; native_city and native_area are stored beside
                    // it as sent.
                    me.put("native", new JSONObject(Store.map("province", value, "city", r.p("native_city"), "area", r.p("native_area"))));
                    break;
                case "birthday":
                    try {
                        // Parsed in the JVM's default time zone and stored in seconds; 1990-01-01
                        // in UTC gives 631152000.
                        me.put("birthday", new SimpleDateFormat("yyyy-MM-dd").parse(value).getTime() / 1000);
                    } catch (ParseException e) {
                        return fail("生日格式不对");
                    }
                    break;
                default:
                    // Unknown keys such as tokens or ids are skipped and don't count as changes.
                    continue;
            }
            changed++;
        }
        // At least one known field must be present.
        if (changed == 0) return fail("没有要修改的内容");
        return ok("修改成功", s.loginUser(me));
    }

    /** data.bean.UserTag list of one kind, with my selection. */
    private Object tagList() {
        if (me == null) return needLogin();
        List<Object> out = new ArrayList<>();
        for (JSONObject t : Store.list(s.misc.getJSONArray("tags"))) {
            if (t.getString("type").equals(r.p("type"))) {
                // Types are compared as text, and a tag shows selected 1 when its id is in my
                // tag_ids.
                out.add(Store.map("tagId", t.getString("tagId"), "name", t.getString("name"), "selected", Store.arr(me, "tag_ids").contains(t.getString("tagId")) ? 1 : 0));
            }
        }
        return ok("", out);
    }

    private Object modifyTags() {
        if (me == null) return needLogin();
        String type = r.p("type");
        JSONArray ids = Store.arr(me, "tag_ids");
        // All my tags of this type are removed first, then the listed ids that exist and belong to
        // this type are added. Tags of other types stay, and an empty list clears the type.
        for (JSONObject t : Store.list(s.misc.getJSONArray("tags"))) {
            if (t.getString("type").equals(type)) ids.remove(t.getString("tagId"));
        }
        for (String id : r.p("selectedTags", "newTag").split(",")) {
            JSONObject t = Store.find(s.misc.getJSONArray("tags"), "tagId", id.trim());
            if (t != null && t.getString("type").equals(type) && !ids.contains(t.getString("tagId"))) ids.add(t.getString("tagId"));
        }
        return ok("保存成功", null);
    }

    private Object addTag() {
        if (me == null) return needLogin();
        String name = r.p("newTag").trim();
        if (name.length() == 0) return fail("请输入标签");
        if (!s.misc.getJSONObject("tag_types").containsKey(r.p("type"))) return fail("标签类型不对");
        JSONObject t = null;
        for (JSONObject x : Store.list(s.misc.getJSONArray("tags"))) {
            // An existing tag of the same type and name is reused instead of being duplicated;
            // with several matches the last one wins.
            if (x.getString("type").equals(r.p("type")) && x.getString("name").equals(name)) t = x;
        }
        if (t == null) {
            t = new JSONObject(true);
            t.put("tagId", String.valueOf(s.nextId()));
            // type is stored as a number, and getString gives back the same digits for the text
            // comparisons above.
            t.put("type", r.i("type", 0));
            t.put("name", name);
            s.misc.getJSONArray("tags").add(t);
        }
        // Creating or finding a tag doesn't select it; modifyTags does that.
        return ok("创建成功", Store.map("tagId", t.getString("tagId"), "name", name, "selected", Store.arr(me, "tag_ids").contains(t.getString("tagId")) ? 1 : 0));
    }

    private Object myPhotos() {
        if (me == null) return needLogin();
        return ok("", s.photos(me));
    }

    private Object deletePhoto() {
        if (me == null) return needLogin();
        // Only profile photos are searched; topics that used a deleted picture keep their images.
        JSONObject p = Store.find(Store.arr(me, "photos"), "id", r.p("photoId"));
        if (p == null) return fail("照片不存在");
        Store.arr(me, "photos").remove(p);
        return ok("删除成功", null);
    }

    private static JSONArray common(JSONArray a, JSONArray b) {
        JSONArray out = new JSONArray();
        // The result keeps a's order and a's duplicates.
        for (Object x : a) {
            if (b.contains(x)) out.add(x);
        }
        return out;
    }

    /** data.bean.PiPei: what the two users share (tags, groups, city, occupation). */
    private Object userMatch() {
        if (me == null) return needLogin();
        JSONObject u = s.user(r.p("user_id"));
        if (u == null) return fail("该用户不存在");
        JSONObject mine = s.tags(me);
        JSONObject theirs = s.tags(u);
        JSONObject interests = new JSONObject(true);
        int shared = 0;
        // Every kind except personal counts toward shared interests, and personal tags are
        // compared separately below. theirs must hold each kind mine holds, since common() calls
        // contains on it.
        for (String kind : mine.keySet()) {
            JSONArray both = common(mine.getJSONArray(kind), theirs.getJSONArray(kind));
            if (!kind.equals("personal")) {
                interests.put(kind, both);
                shared += both.size();
            }
        }
        JSONArray personality = common(mine.getJSONArray("personal"), theirs.getJSONArray("personal"));
        JSONArray groupNames = new JSONArray();
        for (JSONObject g : s.userGroups(myId())) {
            if (s.member(g, u.getString("user_id")) != null) groupNames.add(g.getString("group_name"));
        }
        JSONArray base = new JSONArray();
        // Same city counts only when my work city is set.
        if (me.getString("work_city_name").length() > 0 && me.getString("work_city_name").equals(u.getString("work_city_name"))) base.add("同在" + u.getString("work_city_name"));
        boolean sameOccu = me.getString("occu_parent").equals(u.getString("occu_parent"));
        if (sameOccu) base.add("同行");
        // Score is 50 plus 8 per shared interest tag, 6 per shared personality tag, 5 per common
        // group and 5 per base tag, capped at 100. Two interests, one personality tag, one group
        // and the same city give 82, and level 82/20 = 4.1.
        int score = Math.min(100, 50 + 8 * shared + 6 * personality.size() + 5 * groupNames.size() + 5 * base.size());
        JSONObject o = new JSONObject(true);
        o.put("score", score);
        o.put("level", score / 20f);
        o.put("match_text", "你们有" + (shared + personality.size()) + "个共同标签," + groupNames.size() + "个共同圈子");
        o.put("interest_tags", interests);
        o.put("personality_tags", personality);
        o.put("groups", groupNames);
        o.put("base_tag", base);
        o.put("constellation", Store.horoscope(u.getLongValue("birthday")));
        // The constellation level is 高 when both birthdays give the same Store.horoscope result,
        // otherwise 中.
        o.put("constellation_level", Store.horoscope(me.getLongValue("birthday")).equals(Store.horoscope(u.getLongValue("birthday"))) ? "高" : "中");
        o.put("occu", u.getString("occu"));
        o.put("occu_level", sameOccu ? "高" : "中");
        return ok("", o);
    }

    /** data.bean.Card; dateOfIssue is the account's creation time in seconds. */
    private Object userCard() {
        JSONObject u = s.user(r.p("user_id"));
        if (u == null) return fail("该用户不存在");
        JSONObject card = new JSONObject(true);
        card.put("nickName", u.getString("nickname"));
        card.put("gender", u.getString("gender"));
        card.put("occName", u.getString("occu"));
        // The card number is XGS followed by the user id, so user 42 gets XGS42.
        card.put("cardNo", "XGS" + u.getString("user_id"));
        card.put("userFace", s.abs(u.getString("uhead")));
        card.put("desc", u.getString("info"));
        card.put("dateOfIssue", u.getString("created"));
        return ok("", card);
    }

    private Object chatSwitch() {
        if (me == null) return needLogin();
        String act = r.p("act");
        // Only on and off are accepted.
        if (!act.equals("on") && !act.equals("off")) return fail("参数错误");
        me.put("is_friend_chat", act);
        return ok("操作成功", null);
    }

    /** Decoded image bytes from "img" (base64) or the first uploaded file part. */
    private byte[] uploadedBytes() {
        // A multipart file wins over img; with several files, only the first in the map's
        // iteration order is used.
        if (!r.files.isEmpty()) return r.files.values().iterator().next();
        String img = r.p("img");
        // A data URL is cut after its first comma, so data:image/png;base64,AAAA keeps AAAA.
        if (img.startsWith("data:")) img = img.substring(img.indexOf(',') + 1);
        if (img.length() == 0) return null;
        try {
            // The MIME decoder skips line breaks in the text, and invalid base64 gives null.
            return Base64.getMimeDecoder().decode(img);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private String store(byte[] bytes) {
        // Bytes 1 to 3 spelling PNG, as in the PNG file signature, mark a PNG; anything else is
        // saved as .jpg.
        boolean png = bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        String path = "/data/upload/" + s.nextId() + (png ? ".png" : ".jpg");
        // The bytes stay in memory under this path, and file() serves them from there.
        s.uploads.put(path, bytes);
        return path;
    }

    /**
     * upload_from_app: msg is the stored path (ReplyApi), data and user_head the URL
     * (avatar screens); head_bg=1 makes it my profile background, head=1 (signed in, not
     * registering) my avatar.
     */
    private Object upload() {
        byte[] bytes = uploadedBytes();
        if (bytes == null || bytes.length == 0) return fail("上传失败,图片为空");
        String path = store(bytes);
        if (me != null && "1".equals(r.p("head_bg"))) me.put("bg_img", path);
        // head=1 sets the avatar only when reg isn't 1; the new file is stored either way.
        if (me != null && "1".equals(r.p("head")) && !"1".equals(r.p("reg"))) me.put("uhead", path);
        // msg carries the stored path, while data and user_head carry the absolute URL.
        Map<String, Object> m = ok(path, s.abs(path));
        m.put("user_head", s.abs(path));
        return m;
    }

    // ---- friends ----

    private Object friendList() {
        if (me == null) return needLogin();
        List<Object> out = new ArrayList<>();
        for (String id : s.friendIds(myId())) {
            JSONObject u = s.user(id);
            if (u != null) out.add(s.friend(u));
        }
        return ok("", out);
    }

    private Object usersInfo() {
        List<Object> out = new ArrayList<>();
        // ids are comma separated; unknown ids are skipped, and no sign-in is needed.
        for (String id : r.p("ids").split(",")) {
            JSONObject u = s.user(id.trim());
            if (u != null) out.add(s.friend(u));
        }
        return ok("", out);
    }

    private Object addFriend() {
        if (me == null) return needLogin();
        JSONObject u = s.user(r.p("user_id"));
        if (u == null) return fail("该用户不存在");
        if (u == me) return fail("不能添加自己为好友");
        if (s.areFriends(myId(), u.getString("user_id"))) return fail("你们已经是好友了");
        if (s.blocked(u.getString("user_id"), myId())) return fail("对方拒绝接收你的好友请求");
        if (s.blocked(myId(), u.getString("user_id"))) return fail("请先将对方移出黑名单");
        // A request already on record from me to this user is refused instead of being duplicated.
        if (s.request(myId(), u.getString("user_id")) != null) return fail("好友请求已发送,请等待对方确认");
        // Requests start at status 0 (pending); agreeFriend sets 1.
        Store.arr(s.friends, "requests").add(Store.map("fid", s.nextId(), "from", myId(), "to", u.getString("user_id"), "con", r.p("con"), "time", Store.now(), "status", 0));
        return ok("好友请求已发送", null);
    }

    private Object agreeFriend() {
        if (me == null) return needLogin();
        JSONObject q = s.request(r.p("user_id"), myId());
        if (q == null) return fail("好友请求已失效");
        q.put("status", 1);
        // The request stays in the list with status 1, and a [requester, me] pair is added unless
        // we are already friends.
        if (!s.areFriends(myId(), r.p("user_id"))) {
            JSONArray pair = new JSONArray();
            pair.add(r.p("user_id"));
            pair.add(myId());
            Store.arr(s.friends, "friends").add(pair);
        }
        return ok("已添加为好友", null);
    }

    private Object deleteFriend() {
        if (me == null) return needLogin();
        String other = r.p("user_id");
        boolean done = s.areFriends(myId(), other);
        s.unfriend(myId(), other);
        JSONArray requests = Store.arr(s.friends, "requests");
        for (JSONObject q : Store.list(requests)) {
            // Requests in both directions are dropped as well, and the call succeeds when there
            // was a friendship or any request.
            if ((q.getString("from").equals(other) && q.getString("to").equals(myId())) || (q.getString("from").equals(myId()) && q.getString("to").equals(other))) {
                requests.remove(q);
                done = true;
            }
        }
        return done ? ok("删除成功", null) : fail("你们还不是好友");
    }

    /** data.db.entity.FriendInviteEntity list: requests sent to me. */
    private Object friendRequests() {
        if (me == null) return needLogin();
        List<JSONObject> requests = new ArrayList<>();
        for (JSONObject q : Store.list(Store.arr(s.friends, "requests"))) {
            // Status 0 and 1 are kept, so accepted requests still show, with their status.
            if (q.getString("to").equals(myId()) && q.getIntValue("status") <= 1) requests.add(q);
        }
        Store.sortDesc(requests, "time");
        List<Object> out = new ArrayList<>();
        for (JSONObject q : requests) {
            JSONObject from = s.user(q.getString("from"));
            if (from == null) continue;
            out.add(Store.map("fid", String.valueOf(q.getIntValue("fid")), "user_id", from.getString("user_id"), "nickname", from.getString("nickname"),
                    "user_head", s.abs(from.getString("uhead")), "con", q.getString("con"), "time", q.getLongValue("time"), "status", q.getIntValue("status")));
        }
        return page(out);
    }

    private Object friendRelationship() {
        if (me == null) return needLogin();
        if (s.user(r.p("user_id")) == null) return fail("该用户不存在");
        return ok("", Store.map("relation", s.relation(myId(), r.p("user_id"))));
    }

    /** Adds the user ("user_id", or the older private messages' "uid") to the signed-in user's blacklist, or removes it. */
    private Object blacklist(boolean add) {
        if (me == null) return needLogin();
        String other = r.p("user_id", "uid");
        if (s.user(other) == null) return fail("该用户不存在");
        JSONArray all = Store.arr(s.friends, "blacklist");
        // The loop runs backwards so that remove(i) does not skip the element after a removed one.
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONArray pair = all.getJSONArray(i);
            if (pair.getString(0).equals(myId()) && pair.getString(1).equals(other)) all.remove(i);
        }
        if (!add) return ok("移除成功", null);
        // Any old pair was removed above, so blocking twice leaves one pair; blocking also ends
        // the friendship.
        JSONArray pair = new JSONArray();
        pair.add(myId());
        pair.add(other);
        all.add(pair);
        s.unfriend(myId(), other);
        return ok("拉黑成功", null);
    }

    private Object blackList() {
        if (me == null) return needLogin();
        List<Object> out = new ArrayList<>();
        for (Object o : Store.arr(s.friends, "blacklist")) {
            JSONArray pair = (JSONArray) o;
            JSONObject u = s.user(pair.getString(1));
            if (pair.getString(0).equals(myId()) && u != null) out.add(s.friend(u));
        }
        return page(out);
    }

    /** data.bean.FriendSearch list: users whose nickname holds the word, or whose phone or id it is. */
    private Object searchFriend() {
        String word = r.p("nickname").trim();
        List<Object> out = new ArrayList<>();
        for (JSONObject u : Store.list(s.users)) {
            // An empty word finds nobody, and myself and inactive users never appear.
            if (u == me || u.getIntValue("status") != 1 || word.length() == 0) continue;
            // The nickname matches as a substring; the phone and id must match exactly.
            if (u.getString("nickname").contains(word) || word.equals(u.getString("mobile")) || word.equals(u.getString("user_id"))) {
                out.add(Store.map("userId", u.getString("user_id"), "nickname", u.getString("nickname"), "userFace", s.abs(u.getString("uhead"))));
            }
        }
        return page(out);
    }

    /** Users I'm not friends with, most common friends first (data.bean.MayKnowFriend / RecommendSheYou fields). */
    private Object recommendFriends() {
        if (me == null) return needLogin();
        final List<String> mine = s.friendIds(myId());
        List<JSONObject> candidates = new ArrayList<>();
        for (JSONObject u : Store.list(s.users)) {
            String id = u.getString("user_id");
            // Myself, inactive users, friends and users blocked in either direction are left out.
            if (u == me || u.getIntValue("status") != 1 || mine.contains(id) || s.blocked(myId(), id) || s.blocked(id, myId())) continue;
            int shared = 0;
            for (String f : s.friendIds(id)) {
                if (mine.contains(f)) shared++;
            }
            // The reason is the shared-friend count when there is one, else 同城 for the same work
            // city, else a generic 可能认识.
            String reason = shared > 0 ? "有" + shared + "个共同好友" : u.getString("work_city_name").equals(me.getString("work_city_name")) ? "同城" : "可能认识";
            JSONObject o = new JSONObject(true);
            o.put("id", id);
            // userId is me and rcUserId the candidate; id repeats the candidate.
            o.put("userId", myId());
            o.put("rcUserId", id);
            o.put("rcUserNickname", u.getString("nickname"));
            o.put("rcUserFace", s.abs(u.getString("uhead")));
            o.put("rcUserCity", u.getString("work_city_name"));
            o.put("rcUserOccu", u.getString("occu"));
            o.put("rcReason", reason);
            o.put("rcType", shared > 0 ? "friend" : "city");
            o.put("shared", shared);
            candidates.add(o);
        }
        // Candidates with the most shared friends come first, then page() cuts the list.
        Store.sortDesc(candidates, "shared");
        return page(candidates);
    }

    private Object saveContacts() {
        if (me == null) return needLogin();
        // mailData is stored as sent and replaces any earlier contacts.
        me.put("contacts", r.p("mailData"));
        return ok("保存成功", null);
    }

    // ---- groups ----

    private Object userGroups() {
        String userId = r.p("userId", "user_id");
        if (userId.length() == 0) userId = myId();
        // The profile owner comes from userId or user_id, else me; with none found, the answer is
        // the login failure.
        if (s.user(userId) == null) return needLogin();
        List<Object> out = new ArrayList<>();
        for (JSONObject g : s.userGroups(userId)) out.add(s.groupView(g, myId(), userId));
        return page(out);
    }

    private Object groupInfo() {
        JSONObject g = s.group(r.i("group_id", 0));
        if (g == null) return fail("很抱歉，该圈子不存在！");
        return ok("", s.groupView(g, myId(), null));
    }

    private Object searchGroup() {
        String word = r.p("group_name").trim();
        int cls = r.i("class_id", 0);
        List<Object> out = new ArrayList<>();
        for (JSONObject g : Store.list(Store.arr(s.groups, "groups"))) {
            // class_id 0 or absent keeps every class, and an empty name keeps every group.
            if ((cls == 0 || g.getIntValue("class_id") == cls) && (word.length() == 0 || g.getString("group_name").contains(word))) {
                out.add(s.groupView(g, myId(), null));
            }
        }
        return page(out);
    }

    /** Group topics: pinned first, then by order_type newpost / lastreply / essence (essence only). */
    private Object groupTopics() {
        JSONObject g = s.group(r.i("group_id", 0));
        if (g == null) return fail("很抱歉，该圈子不存在！");
        final String order = r.p("order_type");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : s.mainTopics()) {
            // order_type essence keeps essence topics only; other values keep all of the group's
            // topics.
            if (t.getIntValue("group_id") == g.getIntValue("group_id") && (!order.equals("essence") || t.getIntValue("is_essence") == 1)) out.add(t);
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                // Pinned topics (is_top 1) come before the rest.
                if (a.getIntValue("is_top") != b.getIntValue("is_top")) return b.getIntValue("is_top") - a.getIntValue("is_top");
                // Then the latest activity comes first, by lastActive.
                return Long.compare(lastActive(b, order), lastActive(a, order));
            }
        });
        return page(s.topicViews(out, myId()));
    }

    private long lastActive(JSONObject t, String order) {
        if (order.equals("lastreply")) {
            // For lastreply, the time of whichever reply s.replies lists first; other orders and
            // topics without replies use the topic's own time.
            List<JSONObject> replies = s.replies(t.getIntValue("tid"));
            if (!replies.isEmpty()) return replies.get(0).getLongValue("time");
        }
        return t.getLongValue("time");
    }

    private void addMember(JSONObject g, String userId, int role) {
        // Adding an existing member changes nothing. Roles are 0 member, 5 admin and 10 owner.
        if (s.member(g, userId) == null) Store.arr(g, "members").add(Store.map("user_id", userId, "role", role, "time", Store.now()));
    }

    /** data: code 5 = joined, 1 = application sent (GroupDetailFragmentActivity). */
    private Object applyJoinGroup() {
        if (me == null) return needLogin();
        JSONObject g = s.group(r.i("group_id", 0));
        if (g == null) return fail("很抱歉，该圈子不存在！");
        if (s.member(g, myId()) != null) return fail("你已经是圈子成员了");
        // join_type 0 joins at once, 1 files an application, and any other value (5 from
        // changePermission) refuses.
        int type = g.getIntValue("join_type");
        if (type == 0) {
            addMember(g, myId(), 0);
            return ok("加入成功", Store.map("code", 5));
        }
        if (type == 1) {
            JSONArray applies = Store.arr(g, "applies");
            JSONObject old = Store.find(applies, "user_id", myId());
            // Applying again replaces the earlier application and resets it to pending.
            if (old != null) applies.remove(old);
            applies.add(Store.map("user_id", myId(), "text", r.p("reason"), "time", Store.now(), "status", 0));
            return ok("申请已提交,请等待圈主审核", Store.map("code", 1));
        }
        return fail("该圈子不允许加入");
    }

    private Object exitGroup() {
        if (me == null) return needLogin();
        JSONObject g = s.group(r.i("group_id", 0));
        JSONObject m = s.member(g, myId());
        if (m == null) return fail("你不是该圈子成员");
        // The owner (role 10) can't leave.
        if (m.getIntValue("role") == 10) return fail("圈主不能退出圈子");
        Store.arr(g, "members").remove(m);
        return ok("已退出圈子", null);
    }

    private Object groupMembers() {
        JSONObject g = s.group(r.i("group_id", r.i("groupId", 0)));
        if (g == null) return fail("很抱歉，该圈子不存在！");
        String word = r.p("nickname").trim();
        List<JSONObject> members = Store.list(Store.arr(g, "members"));
        // Owner first, then admins, then members, each by join time, oldest first.
        Collections.sort(members, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                if (a.getIntValue("role") != b.getIntValue("role")) return b.getIntValue("role") - a.getIntValue("role");
                return Long.compare(a.getLongValue("time"), b.getLongValue("time"));
            }
        });
        List<Object> out = new ArrayList<>();
        for (JSONObject m : members) {
            JSONObject view = s.memberView(g, m);
            // The nickname filter is a substring match on the view's nickname, applied after
            // sorting.
            if (word.length() == 0 || view.getString("nickname").contains(word)) out.add(view);
        }
        return page(out);
    }

    private Object removeMember() {
        if (me == null) return needLogin();
        JSONObject g = s.group(r.i("group_id", 0));
        JSONObject m = s.member(g, r.p("user_id"));
        if (m == null) return fail("该用户不是圈子成员");
        // A remover needs role 5 or more and strictly above the target's role. An admin removes
        // members but not another admin, and the owner removes anyone but himself.
        if (s.role(g, myId()) < 5 || s.role(g, myId()) <= m.getIntValue("role")) return fail("没有权限");
        Store.arr(g, "members").remove(m);
        return ok("删除成功", null);
    }

    /** addGroupAdmin (groupId, adminId = ids joined by ",") and removeGroupAdmin (groupId, adminId); owner only. */
    private Object setAdmins(boolean add) {
        if (me == null) return needLogin();
        JSONObject g = s.group(r.i("groupId", r.i("group_id", 0)));
        if (g == null) return fail("很抱歉，该圈子不存在！");
        if (s.role(g, myId()) != 10) return fail("只有圈主可以设置管理员");
        int changed = 0;
        for (String id : r.p("adminId").split(",")) {
            JSONObject m = s.member(g, id.trim());
            // The owner is skipped, and ids that aren't members are ignored; removing an admin
            // sets role 0.
            if (m != null && m.getIntValue("role") != 10) {
                m.put("role", add ? 5 : 0);
                changed++;
            }
        }
        // The call fails when no listed id was changed.
        if (changed == 0) return fail("请选择圈子成员");
        return ok(add ? "添加成功" : "删除成功", null);
    }

    private Object changePermission() {
        if (me == null) return needLogin();
        JSONObject g = s.group(r.i("group_id", 0));
        if (g == null) return fail("很抱歉，该圈子不存在！");
        if (s.role(g, myId()) != 10) return fail("只有圈主可以修改");
        int type = r.i("permission", -1);
        // Only 0, 1 and 5 are accepted; applyJoinGroup reads them.
        if (type != 0 && type != 1 && type != 5) return fail("参数错误");
        g.put("join_type", type);
        return ok("修改成功", null);
    }

    /** data.bean.JoinFriend list: my friends, in_group 1 for those already in the group. */
    private Object inviteCandidates() {
        if (me == null) return needLogin();
        JSONObject g = s.group(r.i("group_id", 0));
        if (g == null) return fail("很抱歉，该圈子不存在！");
        List<Object> out = new ArrayList<>();
        for (String id : s.friendIds(myId())) {
            JSONObject u = s.user(id);
            if (u == null) continue;
            JSONObject f = s.friend(u);
            // in_group is 1 for friends already in the group, 0 otherwise; all my friends are
            // listed.
            f.put("in_group", s.member(g, id) != null ? 1 : 0);
            out.add(f);
        }
        return ok("", out);
    }

    private Object inviteToGroup() {
        JSONObject g = s.group(r.i("groupId", 0));
        // The inviter is userId when given, else me, so the call works without a session when
        // userId is sent.
        String from = r.p("userId").length() > 0 ? r.p("userId") : myId();
        if (g == null) return fail("很抱歉，该圈子不存在！");
        if (s.member(g, from) == null) return fail("加入圈子后才能邀请好友");
        int n = 0;
        for (String to : r.p("toUserIds").split(",")) {
            // Unknown users and current members are skipped; the call fails when no invite was
            // added.
            if (s.user(to.trim()) != null && s.member(g, to.trim()) == null) {
                Store.arr(g, "invites").add(Store.map("from", from, "to", to.trim(), "time", Store.now()));
                n++;
            }
        }
        return n == 0 ? fail("请选择要邀请的好友") : ok("邀请成功", null);
    }

    private Object acceptInvite() {
        if (me == null) return needLogin();
        JSONObject g = s.group(r.i("groupId", 0));
        if (g == null) return fail("很抱歉，该圈子不存在！");
        JSONObject invite = null;
        for (JSONObject i : Store.list(Store.arr(g, "invites"))) {
            // The last invite from inviteUserId to me is used and removed; joining this way
            // doesn't depend on join_type.
            if (i.getString("to").equals(myId()) && i.getString("from").equals(r.p("inviteUserId"))) invite = i;
        }
        if (invite == null) return fail("邀请已失效");
        Store.arr(g, "invites").remove(invite);
        addMember(g, myId(), 0);
        return ok("加入成功", s.groupView(g, myId(), null));
    }

    /** data.bean.group.GroupMsg list: applications to the groups I manage. */
    private Object applyList() {
        if (me == null) return needLogin();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : s.userGroups(myId())) {
            // Only groups where my role is 5 or more contribute, and their applications of every
            // status are listed.
            if (s.role(g, myId()) < 5) continue;
            for (JSONObject a : Store.list(Store.arr(g, "applies"))) {
                JSONObject u = s.user(a.getString("user_id"));
                if (u == null) continue;
                JSONObject o = new JSONObject(true);
                o.put("groupId", String.valueOf(g.getIntValue("group_id")));
                o.put("groupName", g.getString("group_name"));
                o.put("userId", u.getString("user_id"));
                o.put("nickname", u.getString("nickname"));
                o.put("userHead", s.abs(u.getString("uhead")));
                o.put("applyText", a.getString("text"));
                o.put("time", a.getLongValue("time"));
                o.put("hasAudit", a.getIntValue("status") != 0);
                o.put("status", a.getIntValue("status"));
                out.add(o);
            }
        }
        Store.sortDesc(out, "time");
        return page(out);
    }

    private Object decideApply(String groupId, String userId, boolean approve) {
        if (me == null) return needLogin();
        // A groupId that isn't all digits becomes 0 before parsing, so it fails as a missing group
        // instead of throwing.
        JSONObject g = s.group(Integer.parseInt(groupId.matches("\\d+") ? groupId : "0"));
        if (g == null) return fail("很抱歉，该圈子不存在！");
        if (s.role(g, myId()) < 5) return fail("没有权限");
        JSONObject a = Store.find(Store.arr(g, "applies"), "user_id", userId);
        // Only pending applications (status 0) can be decided; 1 means approved and 2 refused.
        if (a == null || a.getIntValue("status") != 0) return fail("该申请已处理");
        a.put("status", approve ? 1 : 2);
        if (approve) addMember(g, userId, 0);
        return ok(approve ? "审批成功" : "已拒绝", null);
    }

    /** muti_data: "groupId|userId," repeated. */
    private Object approveMany() {
        int n = 0;
        for (String item : r.p("muti_data").split(",")) {
            String[] parts = item.split("\\|");
            // For example 3|7,3|9 approves users 7 and 9 in group 3. equals(1) works because ok()
            // stores ret as the Integer 1.
            if (parts.length == 2 && ((Map<?, ?>) decideApply(parts[0].trim(), parts[1].trim(), true)).get("ret").equals(1)) n++;
        }
        // data is how many applications were approved.
        return n == 0 ? fail("没有可审批的申请") : ok("审批成功", n);
    }

    private Object createGroup() {
        if (me == null) return needLogin();
        String name = r.p("group_name").trim();
        if (name.length() == 0) return fail("请输入圈子名称");
        // Group names must be unique, compared exactly after trimming.
        if (Store.find(Store.arr(s.groups, "groups"), "group_name", name) != null) return fail("该圈子名称已存在");
        JSONObject g = new JSONObject(true);
        int id = s.nextId();
        g.put("group_id", id);
        g.put("group_name", name);
        g.put("logo", uploadPath(r.p("logo")));
        g.put("description", r.p("description"));
        g.put("class_id", r.i("class_id", 0));
        // join_type defaults to 0, open to anyone.
        g.put("join_type", r.i("join_type", 0));
        g.put("con_permission", 0);
        g.put("created", Store.now());
        g.put("members", new JSONArray());
        g.put("applies", new JSONArray());
        g.put("invites", new JSONArray());
        // The creator joins as owner with role 10.
        addMember(g, myId(), 10);
        Store.arr(s.groups, "groups").add(g);
        return ok("你的圈子已成功提交", Store.map("group_id", id));
    }

    private Object groupShareUrl() {
        JSONObject g = s.group(r.i("group_id", 0));
        if (g == null) return fail("很抱歉，该圈子不存在！");
        // A full URL with the current host; for visitors userId is empty.
        return ok("", s.base + "/wap_v2.php/General/WXWap/groupShare?group_id=" + g.getIntValue("group_id") + "&userId=" + (me == null ? "" : myId()));
    }

    // ---- blind date ----

    private static final String[] BLIND_DATE_KEYS = {"userEduc", "userLocation", "userHeight", "userGender", "userOccuName", "userCigar", "userHouse",
            "userCar", "userMarrTime", "cshipAge", "cshipHeight", "cshipHouse", "cshipCar", "cshipEduc", "declaration", "nickName", "userBirth"};

    private JSONObject blindDateOf(String userId) {
        // The first record whose userId matches, or null outside the pool.
        return Store.find(s.bldate, "userId", userId);
    }

    /** A blind-date candidate who is not a user, as a user record made of the candidate's own fields. */
    private JSONObject candidateUser(JSONObject b) {
        JSONObject u = new JSONObject(true);
        // The record is built only for this answer and never added to s.users.
        u.put("user_id", b.getString("userId"));
        u.put("nickname", b.getString("nickName"));
        u.put("uhead", b.getString("userFace"));
        u.put("info", b.getString("declaration"));
        u.put("gender", b.getString("userGender"));
        u.put("birthday", b.getLongValue("userBirth"));
        u.put("occu", b.getString("userOccuName"));
        u.put("work_city_name", b.getString("userLocation"));
        JSONArray photos = new JSONArray();
        for (JSONObject p : Store.list(Store.arr(b, "album"))) {
            photos.add(Store.map("id", p.getString("id"), "image_path", p.getString("imagePath"), "small_image_path", p.getString("imagePath")));
        }
        u.put("photos", photos);
        return u;
    }

    /** data.bean.redbean.PoolItem (RedOpen adds bldateTime, getPeatchNum). */
    private JSONObject poolItem(JSONObject b) {
        JSONObject u = s.user(b.getString("userId"));
        JSONObject o = new JSONObject(true);
        o.put("userId", b.getString("userId"));
        // Fields stored on the candidate record win over the user's profile. Without nickName, the
        // user's nickname is shown, and without either, an empty one.
        o.put("nickName", b.containsKey("nickName") ? b.getString("nickName") : u == null ? "" : u.getString("nickname"));
        o.put("userFace", s.abs(b.getString("userFace")));
        o.put("userHead", u == null ? "" : s.abs(u.getString("uhead")));
        o.put("userBirth", b.containsKey("userBirth") ? b.getLongValue("userBirth") : u == null ? 0 : u.getLongValue("birthday"));
        o.put("userGender", b.containsKey("userGender") ? b.getString("userGender") : u == null ? "" : u.getString("gender"));
        o.put("userOccuName", b.containsKey("userOccuName") ? b.getString("userOccuName") : u == null ? "" : u.getString("occu"));
        for (String key : new String[]{"userEduc", "userLocation", "userHeight", "userCigar", "userHouse", "userCar", "userMarrTime", "cshipAge",
                "cshipHeight", "cshipHouse", "cshipCar", "cshipEduc", "declaration"}) {
            o.put(key, b.getString(key));
        }
        JSONArray album = new JSONArray();
        for (JSONObject p : Store.list(Store.arr(b, "album"))) {
            album.add(Store.map("id", p.getString("id"), "imagePath", s.abs(p.getString("imagePath")), "smallImagePath", s.abs(p.getString("imagePath")),
                    "createTime", p.getLongValue("createTime")));
        }
        o.put("bldateAlbum", album);
        o.put("identityChecked", b.getIntValue("identityChecked"));
        o.put("faceChceked", b.getIntValue("faceChceked"));
        o.put("isBldate", me != null && Store.arr(b, "dates").contains(myId()));
        o.put("bldateNum", Store.arr(b, "dates").size());
        o.put("peatchNum", b.getIntValue("peatchNum"));
        return o;
    }

    private Object joinBlindDate() {
        if (me == null) return needLogin();
        JSONObject b = blindDateOf(myId());
        // The record is created from my profile on the first call. cityId comes from the city
        // whose name equals my work city, or 0.
        if (b == null) {
            b = new JSONObject(true);
            b.put("userId", myId());
            b.put("userFace", me.getString("uhead"));
            b.put("userLocation", me.getString("work_city_name"));
            JSONObject city = Store.find(s.cities, "name", me.getString("work_city_name"));
            b.put("cityId", city == null ? 0 : city.getIntValue("id"));
            b.put("identityChecked", 0);
            b.put("faceChceked", 0);
            b.put("peatchNum", 0);
            b.put("album", new JSONArray());
            b.put("dates", new JSONArray());
            b.put("joined", Store.now());
            s.bldate.add(b);
        }
        // Every call copies each non-empty known field from the request, so calling again updates
        // the record.
        for (String key : BLIND_DATE_KEYS) {
            if (r.p(key).length() > 0) b.put(key, r.p(key));
        }
        return ok("加入成功", poolItem(b));
    }

    private Object blindDatePool() {
        if (me == null) return needLogin();
        JSONObject mine = blindDateOf(myId());
        if (mine == null) return fail("请先加入");
        int city = mine.getIntValue("cityId");
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject b : Store.list(s.bldate)) {
            if (!b.getString("userId").equals(myId()) && (city == 0 || b.getIntValue("cityId") == city)) others.add(b);
        }
        Store.sortDesc(others, "joined");
        List<Object> out = new ArrayList<>();
        for (JSONObject b : others) out.add(poolItem(b));
        return page(out);
    }

    /** data.bean.redbean.RedHomeInfo: my counters; isSign on the first call of a day (sumDay: days in a row). */
    private Object blindDateHome() {
        if (me == null) return needLogin();
        JSONObject b = blindDateOf(myId());
        if (b == null) return fail("请先加入");
        // The day number is seconds divided by 86400, so days roll over at midnight UTC.
        long day = Store.now() / 86400;
        boolean sign = b.getLongValue("signDay") != day;
        if (sign) {
            // If signDay was yesterday, sumDay grows by one; otherwise it restarts at 1. A record
            // never signed has signDay 0, so its first day gives 1.
            b.put("sumDay", b.getLongValue("signDay") == day - 1 ? b.getIntValue("sumDay") + 1 : 1);
            b.put("signDay", day);
        }
        int openedByMe = 0;
        for (JSONObject o : Store.list(s.bldate)) {
            if (Store.arr(o, "dates").contains(myId())) openedByMe++;
        }
        JSONObject o = new JSONObject(true);
        o.put("userId", myId());
        o.put("userFace", s.abs(b.getString("userFace")));
        o.put("identityChecked", b.getIntValue("identityChecked"));
        o.put("faceChecked", b.getIntValue("faceChceked"));
        o.put("isSign", sign);
        o.put("sumDay", b.getIntValue("sumDay"));
        o.put("peatchNum", b.getIntValue("peatchNum"));
        o.put("bldateNum", openedByMe);
        o.put("bldateMeNum", Store.arr(b, "dates").size());
        o.put("infoNum", 0);
        o.put("userCityId", b.getIntValue("cityId"));
        o.put("lastTime", b.getLongValue("joined"));
        return ok("", o);
    }

    private Object blindDateInfo() {
        // Without userId, my own record is shown.
        JSONObject b = blindDateOf(r.p("userId").length() > 0 ? r.p("userId") : myId());
        if (b == null) return fail("还没有加入");
        return ok("", poolItem(b));
    }

    private Object editBlindDate() {
        if (me == null) return needLogin();
        JSONObject b = blindDateOf(myId());
        if (b == null) return fail("请先加入");
        String key = r.p("key");
        // Only keys in BLIND_DATE_KEYS can be set, one per call, with the value stored as text;
        // key=userHeight&value=175 sets the height.
        for (String k : BLIND_DATE_KEYS) {
            if (k.equals(key)) {
                b.put(key, r.p("value"));
                return ok("保存成功", null);
            }
        }
        return fail("不能修改: " + key);
    }

    /** identityChecked/faceChceked: 0 none, 10 in review, 20 refused, 30 verified. extendRet 10: my profile is not verified yet (with the auth button); 15: no peaches left. */
    private Object requestBlindDate() {
        if (me == null) return needLogin();
        JSONObject mine = blindDateOf(myId());
        JSONObject b = blindDateOf(r.p("toUserId"));
        // Checks run in order: both in the pool, not opened before, my identity verified (30).
        if (mine == null || b == null) return fail("对方还没有加入", Store.map("extendRet", 0));
        if (Store.arr(b, "dates").contains(myId())) return fail("你已经拆过TA的红包了", Store.map("extendRet", 0));
        if (mine.getIntValue("identityChecked") != 30) return fail("请先完成身份认证", Store.map("extendRet", 10));
        // dates and dateTimes grow together, so blindDateOpens can find when each opening
        // happened; each opening gives the holder one peach.
        Store.arr(b, "dates").add(myId());
        Store.arr(b, "dateTimes").add(Store.map("userId", myId(), "time", Store.now()));
        b.put("peatchNum", b.getIntValue("peatchNum") + 1);
        return ok("拆红包成功", Store.map("peatchNum", b.getIntValue("peatchNum"), "extendRet", 0));
    }

    /** toMe: who opened me; else whom I opened. data.bean.redbean.RedOpen. */
    private Object blindDateOpens(boolean toMe) {
        if (me == null) return needLogin();
        JSONObject mine = blindDateOf(myId());
        if (mine == null) return fail("请先加入");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : Store.list(s.bldate)) {
            // With toMe, the holder is my record and the opener is each other user; otherwise the
            // holder is each other record and the opener is me.
            JSONObject holder = toMe ? mine : b;
            String opener = toMe ? b.getString("userId") : myId();
            if (b == mine || !Store.arr(holder, "dates").contains(opener)) continue;
            JSONObject o = poolItem(b);
            JSONObject when = Store.find(Store.arr(holder, "dateTimes"), "userId", opener);
            o.put("bldateTime", when == null ? 0 : when.getLongValue("time"));
            o.put("getPeatchNum", toMe ? 1 : 0);
            out.add(o);
        }
        Store.sortDesc(out, "bldateTime");
        return page(out);
    }

    private Object blindDateCity() {
        if (me == null) return needLogin();
        JSONObject b = blindDateOf(myId());
        if (b == null) return fail("请先加入");
        String cityId = r.p("cityId");
        JSONObject city = Store.find(s.cities, "id", cityId);
        // 0 is accepted without a city and clears the city filter, leaving userLocation unchanged.
        if (city == null && !"0".equals(cityId)) return fail("没有这个城市");
        b.put("cityId", Integer.parseInt(cityId));
        if (city != null) b.put("userLocation", city.getString("name"));
        return ok("设置成功", null);
    }

    private Object deleteAlbumPhoto() {
        if (me == null) return needLogin();
        JSONObject b = blindDateOf(myId());
        // Only photos in my own blind-date album can be deleted.
        JSONObject p = b == null ? null : Store.find(Store.arr(b, "album"), "id", r.p("photoId"));
        if (p == null) return fail("照片不存在");
        Store.arr(b, "album").remove(p);
        return ok("删除成功", null);
    }

    /** type 1: my blind-date photo (in review, 10); type 20: ID photo (in review, 10); any other: an album photo. data.image is the URL. */
    private Object uploadForBlindDate() {
        if (me == null) return needLogin();
        JSONObject b = blindDateOf(myId());
        if (b == null) return fail("请先加入");
        byte[] bytes = uploadedBytes();
        if (bytes == null || bytes.length == 0) return fail("上传失败,图片为空");
        String path = store(bytes);
        String type = r.p("type");
        // An id is drawn on every upload, but only album photos keep it.
        String id = String.valueOf(s.nextId());
        if (type.equals("1")) {
            b.put("userFace", path);
            b.put("faceChceked", 10);
        } else if (type.equals("20")) {
            b.put("identityPhoto", path);
            b.put("identityChecked", 10);
        } else {
            Store.arr(b, "album").add(Store.map("id", id, "imagePath", path, "createTime", Store.now()));
        }
        return ok("上传成功", Store.map("image", s.abs(path), "id", id));
    }

    /** The web page of a community figure (bId): like it once, reply to it. */
    private Object likeFigure() {
        if (me == null) return needLogin();
        JSONObject f = Store.find(s.find.getJSONArray("figures"), "id", r.p("to_business_id"));
        if (f == null) return fail("该人物不存在");
        // One like per user; likeCount is a separate counter that starts from the seed value.
        if (Store.arr(f, "likes").contains(myId())) return fail("已经点过赞了");
        Store.arr(f, "likes").add(myId());
        f.put("likeCount", f.getIntValue("likeCount") + 1);
        return ok("点赞成功", null);
    }

    private Object replyFigure() {
        if (me == null) return needLogin();
        JSONObject f = Store.find(s.find.getJSONArray("figures"), "id", r.p("to_business_id"));
        if (f == null) return fail("该人物不存在");
        if (r.p("content").trim().length() == 0) return fail("请输入回复内容");
        // Replies need non-blank text and are shown in order by figurePage.
        Store.arr(f, "replies").add(Store.map("userId", myId(), "content", r.p("content"), "time", Store.now()));
        f.put("replyCount", f.getIntValue("replyCount") + 1);
        return ok("回复成功", null);
    }

    private Object shareReport() {
        JSONArray shares = Store.arr(s.misc, "shares");
        // Visitors are recorded with a null userId.
        shares.add(Store.map("userId", myId(), "shareType", r.p("shareType"), "shareUrl", r.p("shareUrl"), "time", Store.now()));
        return ok("", null);
    }

    // ---- cities ----

    /** bean.AreaInfo list for the older native-place pickers: the provinces (p_id 0), or the cities or regions under p_id. */
    private Object areas() {
        List<Object> out = new ArrayList<>();
        for (JSONObject a : Store.list(s.misc.getJSONArray("areas"))) {
            // An empty p_id means 0, the provinces.
            if (a.getString("p_id").equals(r.p("p_id").isEmpty() ? "0" : r.p("p_id"))) out.add(Store.map("id", a.getString("id"), "name", a.getString("name")));
        }
        return ok("", out);
    }

    /** data.bean.SortCityModel list. */
    private Object cities(boolean hotOnly) {
        List<Object> out = new ArrayList<>();
        for (JSONObject c : Store.list(s.cities)) {
            // The hot list keeps stored order and has no letters.
            if (hotOnly && c.getIntValue("hot") == 1) out.add(Store.map("id", c.getString("id"), "name", c.getString("name")));
            if (!hotOnly) out.add(Store.map("id", c.getString("id"), "name", c.getString("name"), "sortLetters", c.getString("letter")));
        }
        if (!hotOnly) {
            Collections.sort(out, new Comparator<Object>() {
                @Override
                public int compare(Object a, Object b) {
                    // The full list is sorted by sortLetters as text; String.valueOf turns a
                    // missing letter into "null", which sorts as that word.
                    return String.valueOf(((Map<?, ?>) a).get("sortLetters")).compareTo(String.valueOf(((Map<?, ?>) b).get("sortLetters")));
                }
            });
        }
        return ok("", out);
    }

    // ---- find tab ----

    /** domain.jobs.UploadLbsJob: the signed-in user's last location, which the nearby list reads. */
    private Object uploadGis() {
        if (me == null) return needLogin();
        try {
            me.put("lat", Double.parseDouble(r.p("lat")));
            me.put("lng", Double.parseDouble(r.p("lng")));
        } catch (NumberFormatException e) {
            return fail("位置无效");
        }
        return ok("", null);
    }

    /** Angle between two points in radians (the nearby list's distance unit; times 6371 is km). */
    private static double angle(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        // This is the haversine formula, and min(1, ...) keeps rounding from pushing asin past its
        // domain. Two points one degree of latitude apart give about 0.01745, roughly 111 km.
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * data.bean.NearbyPackage: users with a known location around lat/lng, nearest first, filtered by
     * gender, age (minAge..maxAge), distance (km) and marriage (1..3); pageIndex from 0.
     */
    private Object nearUsers() {
        if (me == null) return needLogin();
        double lat, lng, km;
        try {
            lat = Double.parseDouble(r.p("lat"));
            lng = Double.parseDouble(r.p("lng"));
            // Without distance the limit is 100000000 km, which keeps everyone.
            km = Double.parseDouble(r.p("distance").length() == 0 ? "100000000" : r.p("distance"));
            if (r.path.endsWith("/userGIS/getNearUserList.do")) km /= 1000; // the older screen sends metres
        } catch (NumberFormatException e) {
            return fail("参数错误");
        }
        int minAge = r.i("minAge", 0), maxAge = r.i("maxAge", 200);
        final List<JSONObject> found = new ArrayList<>();
        final Map<JSONObject, Double> dist = new java.util.HashMap<>();
        for (JSONObject u : Store.list(s.users)) {
            if (u.getIntValue("status") != 1 || !u.containsKey("lat")) continue;
            if (r.p("gender").length() > 0 && !r.p("gender").equals(u.getString("gender"))) continue;
            // marriage is compared as text with the stored number's digits.
            if (r.p("marriage").length() > 0 && !r.p("marriage").equals(u.getString("marriage"))) continue;
            // Age is whole 365-day years between birthday and now, both in seconds; ages outside
            // minAge..maxAge (default 0..200) are skipped.
            int age = (int) ((Store.now() - u.getLongValue("birthday")) / (365L * 24 * 60 * 60));
            if (age < minAge || age > maxAge) continue;
            double a = angle(lat, lng, u.getDoubleValue("lat"), u.getDoubleValue("lng"));
            // The angle times the Earth radius 6371 gives km, compared with the limit.
            if (a * 6371 > km) continue;
            dist.put(u, a);
            found.add(u);
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(dist.get(a), dist.get(b));
            }
        });
        int size = Math.max(1, r.i("pageSize", 20));
        // pageIndex counts from 0, so pageSize 20 and pageIndex 2 give users 40 to 59.
        int from = Math.min(found.size(), Math.max(0, r.i("pageIndex", 0)) * size);
        List<Object> content = new ArrayList<>();
        for (JSONObject u : found.subList(from, Math.min(found.size(), from + size))) {
            Map<String, Object> active = Store.map("guid", u.getString("guid"), "dbId", u.getString("user_id"),
                    "birthday", u.getString("birthday"), "nickName", u.getString("nickname"), "headUrl", s.abs(u.getString("uhead")),
                    "gender", u.getString("gender"), "marriage", u.getString("marriage"), "occupationId", u.getString("occu"),
                    "likeCount", String.valueOf(Store.arr(u, "tea").size()));
            content.add(Store.map("content", Store.map("activeUser", active,
                    "gisInfo", Store.map("x", u.getDoubleValue("lng"), "y", u.getDoubleValue("lat")),
                    "extra", Store.map("info", u.getString("info"), "tags", new JSONArray()),
                    "city", u.getString("work_city_name")), "distance", Store.map("value", dist.get(u))));
        }
        // This reply is built by hand with msg SUCCESS and no next-page link, instead of going
        // through page().
        return Store.map("ret", 1, "msg", "SUCCESS", "data", Store.map("list", Store.map("content", content)));
    }

    private boolean likes(String from, String to) {
        for (JSONObject l : Store.list(Store.arr(s.find, "recommend_likes"))) {
            if (from.equals(l.getString("from")) && to.equals(l.getString("to"))) return true;
        }
        return false;
    }

    /**
     * data.bean.RecommendInfo (which profile parts are filled) and data.bean.Recommend cards: users of
     * the other gender not yet swiped by me; isLike when they already liked me.
     */
    private Object recommendList() {
        if (me == null) return needLogin();
        String gender = r.p("gender");
        // gender is the requester's own; cards show users whose gender differs from it.
        if (!gender.equals("male") && !gender.equals("female")) return fail("性别未知");
        Map<String, Object> info = Store.map("birthday", me.getLongValue("birthday") != 0,
                "workCity", me.getString("work_city_name") != null && me.getString("work_city_name").length() > 0, "photos", Store.arr(me, "photos").size() > 0,
                "tags", Store.arr(me, "tag_ids").size() > 0, "school", me.getString("school") != null && me.getString("school").length() > 0);
        JSONArray read = Store.arr(me, "recommend_read");
        List<Object> cards = new ArrayList<>();
        for (JSONObject u : Store.list(s.users)) {
            if (u.getIntValue("status") != 1 || gender.equals(u.getString("gender")) || read.contains(u.getString("user_id"))) continue;
            List<Object> same = new ArrayList<>(), xq = new ArrayList<>();
            for (JSONObject tag : Store.list(s.misc.getJSONArray("tags"))) {
                if (!Store.arr(u, "tag_ids").contains(tag.getString("tagId"))) continue;
                // Tags we both have go to sameTags and the rest of their tags to xqTags, in seed
                // tag order.
                Map<String, Object> t = Store.map("class_id", tag.getIntValue("type"), "name", tag.getString("name"));
                (Store.arr(me, "tag_ids").contains(tag.getString("tagId")) ? same : xq).add(t);
            }
            // userId is sent as a number here, unlike the text ids elsewhere.
            cards.add(Store.map("userId", u.getLongValue("user_id"), "nickName", u.getString("nickname"),
                    "headUrl", s.abs(u.getString("uhead")), "gender", u.getString("gender"), "birthday", u.getLongValue("birthday"),
                    "marriage", u.getString("marriage"), "occupationId", u.getString("occu"), "city", u.getString("work_city_name"),
                    "imgCount", Store.arr(u, "photos").size(), "postCount", 0, "isLike", likes(u.getString("user_id"), myId()),
                    "idenTags", new JSONArray(), "sameTags", same, "xqTags", xq));
        }
        return ok("", Store.map("info", info, "data", cards));
    }

    /** A swipe: userId2 leaves my cards; isLike=true keeps my like, which shows on their cards of me. */
    private Object readRecommend() {
        if (me == null) return needLogin();
        JSONObject other = s.user(r.p("userId2"));
        if (other == null) return fail("该用户不存在");
        JSONArray read = Store.arr(me, "recommend_read");
        // A swipe is recorded once, and likes are never duplicated, so repeating it changes
        // nothing.
        if (!read.contains(other.getString("user_id"))) read.add(other.getString("user_id"));
        if ("true".equals(r.p("isLike")) && !likes(myId(), other.getString("user_id"))) {
            Store.arr(s.find, "recommend_likes").add(Store.map("from", myId(), "to", other.getString("user_id")));
        }
        return ok("", null);
    }

    /** data.bean.FigureUser list, 10 a page. */
    private Object figures() {
        List<Object> out = new ArrayList<>();
        for (JSONObject f : Store.list(s.find.getJSONArray("figures"))) {
            // Each figure is copied so headUrl can be made absolute without changing the seed.
            JSONObject o = (JSONObject) f.clone();
            o.put("headUrl", s.abs(f.getString("headUrl")));
            out.add(o);
        }
        return page(out);
    }

    /** data.bean.ActCenter list. */
    private Object actCenter() {
        List<Object> out = new ArrayList<>();
        for (JSONObject a : Store.list(s.find.getJSONArray("activities"))) {
            // The whole list goes out unpaged, each copy with an absolute imgUrl.
            JSONObject o = (JSONObject) a.clone();
            o.put("imgUrl", s.abs(a.getString("imgUrl")));
            out.add(o);
        }
        return ok("", out);
    }
}
