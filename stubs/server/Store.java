/*
 * Data of the stand-in backend (see XgsServer): the seed records read from stubs/server/data at
 * start, changed in memory by what the app posts, and the JSON views the app's beans parse
 * (LoginResult, NewUserInfo, NewTopic, Group, GroupMemberUser, Friend, ...).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    /** Marriage codes 1..3 as the profile screen names them; 0 is unset. */
    static final String[] MARRIAGE = {"", "单身", "热恋中", "已婚"};

    final File dir;
    final JSONArray users;
    final JSONArray topics;
    final JSONArray talks;
    final JSONArray cities;
    final JSONArray bldate;
    final JSONObject friends;
    final JSONObject groups;
    final JSONObject ads;
    final JSONObject misc;
    /** Find tab: community figures, activity centre, recommendation likes (data/find.json). */
    final JSONObject find;
    /** Chat groups of the IM service, with the owner and the user ids that joined each (data/chat.json). */
    final JSONObject chat;
    /** Uploaded files by path ("/data/upload/N.jpg"). */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Session token -> user id. */
    final Map<String, String> sessions = new HashMap<>();
    /** Phone -> last SMS code sent to it. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** The user of the latest sign-in (see Backend.me). */
    String lastUserId;
    /** "http://host" of the request being answered; makes stored paths absolute. */
    String base = "";
    private int nextId;

    Store(File dir) throws IOException {
        this.dir = dir;
        users = JSON.parseArray(read("users.json"));
        topics = JSON.parseArray(read("topics.json"));
        talks = JSON.parseArray(read("talks.json"));
        cities = JSON.parseArray(read("cities.json"));
        bldate = JSON.parseArray(read("bldate.json"));
        friends = JSON.parseObject(read("friends.json"));
        groups = JSON.parseObject(read("groups.json"));
        ads = JSON.parseObject(read("ads.json"));
        misc = JSON.parseObject(read("misc.json"));
        find = JSON.parseObject(read("find.json"));
        chat = JSON.parseObject(read("chat.json"));
        nextId = 2000;
    }

    private String read(String name) throws IOException {
        return new String(XgsServer.readFile(new File(dir, name)), StandardCharsets.UTF_8);
    }

    int nextId() {
        return ++nextId;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- look-ups ----

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        if (a != null) {
            for (int i = 0; i < a.size(); i++) {
                out.add(a.getJSONObject(i));
            }
        }
        return out;
    }

    static JSONObject find(JSONArray a, String key, Object value) {
        for (JSONObject o : list(a)) {
            if (String.valueOf(value).equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    static JSONArray arr(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            o.put(key, a);
        }
        return a;
    }

    JSONObject user(String id) {
        return id == null || id.length() == 0 ? null : find(users, "user_id", id);
    }

    JSONObject userByPhone(String phone) {
        return phone == null || phone.length() == 0 ? null : find(users, "mobile", phone);
    }

    /** A sign-in name: the phone, the user name or the nickname. */
    JSONObject userByLogin(String loginId) {
        if (loginId == null || loginId.length() == 0) return null;
        JSONObject u = userByPhone(loginId);
        if (u == null) u = find(users, "username", loginId);
        if (u == null) u = find(users, "nickname", loginId);
        return u;
    }

    JSONObject topic(int tid) {
        return find(topics, "tid", tid);
    }

    JSONObject group(int id) {
        return find(arr(groups, "groups"), "group_id", id);
    }

    JSONObject talkByName(String name) {
        return find(talks, "name", name);
    }

    JSONObject member(JSONObject group, String userId) {
        return group == null ? null : find(arr(group, "members"), "user_id", userId);
    }

    int role(JSONObject group, String userId) {
        JSONObject m = member(group, userId);
        return m == null ? -1 : m.getIntValue("role");
    }

    boolean areFriends(String a, String b) {
        for (Object o : arr(friends, "friends")) {
            JSONArray pair = (JSONArray) o;
            if ((pair.getString(0).equals(a) && pair.getString(1).equals(b)) || (pair.getString(0).equals(b) && pair.getString(1).equals(a))) {
                return true;
            }
        }
        return false;
    }

    List<String> friendIds(String userId) {
        List<String> out = new ArrayList<>();
        for (Object o : arr(friends, "friends")) {
            JSONArray pair = (JSONArray) o;
            if (pair.getString(0).equals(userId)) out.add(pair.getString(1));
            else if (pair.getString(1).equals(userId)) out.add(pair.getString(0));
        }
        return out;
    }

    void unfriend(String a, String b) {
        JSONArray all = arr(friends, "friends");
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONArray pair = all.getJSONArray(i);
            if ((pair.getString(0).equals(a) && pair.getString(1).equals(b)) || (pair.getString(0).equals(b) && pair.getString(1).equals(a))) {
                all.remove(i);
            }
        }
    }

    boolean blocked(String owner, String target) {
        for (Object o : arr(friends, "blacklist")) {
            JSONArray pair = (JSONArray) o;
            if (pair.getString(0).equals(owner) && pair.getString(1).equals(target)) return true;
        }
        return false;
    }

    /** The open friend request from one user to another, or null. */
    JSONObject request(String from, String to) {
        for (JSONObject q : list(arr(friends, "requests"))) {
            if (q.getString("from").equals(from) && q.getString("to").equals(to) && q.getIntValue("status") == 0) return q;
        }
        return null;
    }

    /** Main topics (not replies) that are still there, newest first. */
    List<JSONObject> mainTopics() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : list(topics)) {
            if (t.getIntValue("main_tid") == 0) out.add(t);
        }
        sortDesc(out, "time");
        return out;
    }

    List<JSONObject> replies(int mainTid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : list(topics)) {
            if (t.getIntValue("main_tid") == mainTid) out.add(t);
        }
        sortDesc(out, "time");
        return out;
    }

    /** Newest (largest key) first; on a tie the later-added record (larger tid) first. */
    static void sortDesc(List<JSONObject> list, final String key) {
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = Long.compare(b.getLongValue(key), a.getLongValue(key));
                return c != 0 ? c : Long.compare(b.getLongValue("tid"), a.getLongValue("tid"));
            }
        });
    }

    boolean liked(JSONObject topic, String userId) {
        return userId != null && find(arr(topic, "likes"), "user_id", userId) != null;
    }

    List<JSONObject> userGroups(String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : list(arr(groups, "groups"))) {
            if (member(g, userId) != null) out.add(g);
        }
        return out;
    }

    // ---- paths and strings ----

    /** A stored path made absolute against the request's host; absolute URLs stay as they are. */
    String abs(String path) {
        if (path == null || path.length() == 0 || path.startsWith("http://") || path.startsWith("https://")) return path == null ? "" : path;
        return base + (path.startsWith("/") ? path : "/" + path);
    }

    /** A URL of this server turned back into its path, so stored values don't depend on the host name used. */
    static String rel(String url) {
        if (url == null) return "";
        if (url.startsWith("http://") || url.startsWith("https://")) {
            int slash = url.indexOf('/', url.indexOf("//") + 2);
            return slash < 0 ? "/" : url.substring(slash);
        }
        return url;
    }

    JSONArray absAll(JSONArray paths) {
        JSONArray out = new JSONArray();
        for (Object p : paths == null ? new JSONArray() : paths) out.add(abs(String.valueOf(p)));
        return out;
    }

    static String ago(long time) {
        long d = now() - time;
        if (d < 60) return "刚刚";
        if (d < 3600) return (d / 60) + "分钟前";
        if (d < 86400) return (d / 3600) + "小时前";
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time * 1000));
    }

    static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time * 1000));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String horoscope(long birthday) {
        if (birthday == 0) return "";
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(birthday * 1000);
        int md = (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
        int[] starts = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
        String[] names = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        for (int i = starts.length - 1; i >= 0; i--) {
            if (md >= starts[i]) return names[i];
        }
        return "摩羯座";
    }

    // ---- views: the JSON the app's beans parse ----

    /** data.bean.LoginResult (inside LoginPackage.loginUser). */
    JSONObject loginUser(JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.put("user_id", u.getString("user_id"));
        o.put("guid", u.getString("guid"));
        o.put("mobile", u.getString("mobile"));
        o.put("nickname", u.getString("nickname"));
        o.put("uhead", abs(u.getString("uhead")));
        o.put("gender", u.getString("gender"));
        o.put("occu", u.getString("occu"));
        o.put("school", u.getString("school"));
        o.put("work_city_name", u.getString("work_city_name"));
        o.put("birthday", u.getLongValue("birthday"));
        o.put("marriage", u.getIntValue("marriage"));
        o.put("hasBindWX", u.getString("wx_openid") == null || u.getString("wx_openid").isEmpty() ? 0 : 1);
        o.put("auth", auth(u));
        o.put("topic_num", topicCount(u.getString("user_id")));
        o.put("friend_num", friendIds(u.getString("user_id")).size());
        return o;
    }

    /** data.bean.LoginPackage. */
    JSONObject loginPackage(JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.put("loginUser", loginUser(u));
        o.put("wx_data", null);
        o.put("wx_user_type", 0);
        return o;
    }

    JSONObject auth(JSONObject u) {
        JSONObject a = new JSONObject(true);
        a.put("is_friend_chat", u.getString("is_friend_chat") == null ? "off" : u.getString("is_friend_chat"));
        return a;
    }

    int topicCount(String userId) {
        int n = 0;
        for (JSONObject t : mainTopics()) {
            if (t.getString("user_id").equals(userId)) n++;
        }
        return n;
    }

    /** 5 blocked by the user, 3 blocked by me, 2 friends, 4 my request is open, 1 may add; 0 for myself. */
    int relation(String me, String other) {
        if (me == null || me.equals(other)) return 0;
        if (blocked(other, me)) return 5;
        if (blocked(me, other)) return 3;
        if (areFriends(me, other)) return 2;
        if (request(me, other) != null) return 4;
        return 1;
    }

    /** data.bean.NewUserInfo, as seen by the user "me". */
    JSONObject userInfo(JSONObject u, String me) {
        String id = u.getString("user_id");
        JSONObject o = new JSONObject(true);
        o.put("userId", id);
        o.put("nickname", u.getString("nickname"));
        o.put("uhead", abs(u.getString("uhead")));
        o.put("uheadL", abs(u.getString("uhead")));
        o.put("bgImg", abs(u.getString("bg_img")));
        o.put("info", u.getString("info"));
        o.put("gender", u.getString("gender"));
        o.put("birthday", u.getLongValue("birthday"));
        o.put("horoscopeName", horoscope(u.getLongValue("birthday")));
        o.put("marriage", u.getIntValue("marriage"));
        o.put("occu", u.getString("occu"));
        o.put("school", u.getString("school"));
        o.put("workCityName", u.getString("work_city_name"));
        JSONArray tea = arr(u, "tea");
        o.put("likeNum", tea.size());
        o.put("likeStatus", me != null && find(tea, "user_id", me) != null ? 1 : 0);
        o.put("friendRelation", relation(me, id));
        o.put("friendNum", friendIds(id).size());
        o.put("groupNum", userGroups(id).size());
        o.put("topicNum", topicCount(id));
        o.put("auth", auth(u));
        o.put("tags", tags(u));
        o.put("photoList", photos(u));
        return o;
    }

    /** data.bean.Tags: the user's tag names by kind. */
    JSONObject tags(JSONObject u) {
        JSONObject kinds = misc.getJSONObject("tag_types");
        JSONObject o = new JSONObject(true);
        for (String type : kinds.keySet()) {
            JSONArray names = new JSONArray();
            for (JSONObject t : list(misc.getJSONArray("tags"))) {
                if (t.getString("type").equals(type) && arr(u, "tag_ids").contains(t.getString("tagId"))) names.add(t.getString("name"));
            }
            o.put(kinds.getString(type), names);
        }
        return o;
    }

    /** data.bean.Photo list. */
    JSONArray photos(JSONObject u) {
        JSONArray out = new JSONArray();
        for (JSONObject p : list(arr(u, "photos"))) {
            JSONObject o = new JSONObject(true);
            o.put("id", p.getString("id"));
            o.put("image_path", abs(p.getString("image_path")));
            o.put("small_image_path", abs(p.getString("small_image_path")));
            out.add(o);
        }
        return out;
    }

    /** data.bean.LikeInfo. */
    JSONObject likeInfo(JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.put("user_id", u.getString("user_id"));
        o.put("name", u.getString("nickname"));
        o.put("user_head", abs(u.getString("uhead")));
        o.put("user_occu", u.getString("occu"));
        o.put("user_gender", u.getString("gender"));
        o.put("city", u.getString("work_city_name"));
        return o;
    }

    /** data.bean.NewTopic for a topic or a reply, as seen by the user "me". */
    JSONObject topicView(JSONObject t, String me) {
        JSONObject author = user(t.getString("user_id"));
        JSONObject o = new JSONObject(true);
        int tid = t.getIntValue("tid");
        o.put("tid", tid);
        o.put("user_id", t.getString("user_id"));
        o.put("nickname", author == null ? "" : author.getString("nickname"));
        o.put("user_head", author == null ? "" : abs(author.getString("uhead")));
        o.put("user_occu", author == null ? "" : author.getString("occu"));
        o.put("title", t.getString("title") == null ? "" : t.getString("title"));
        o.put("content", t.getString("content"));
        o.put("images", absAll(t.getJSONArray("images")));
        o.put("images_s", absAll(t.getJSONArray("images")));
        o.put("time", ago(t.getLongValue("time")));
        // The app reads realtime and last_reply_time as seconds (TopicAdapter, TopicReplyDetailActivity).
        o.put("realtime", String.valueOf(t.getLongValue("time")));
        if (t.getIntValue("main_tid") == 0) {
            List<JSONObject> replies = replies(tid);
            o.put("reply_num", replies.size());
            o.put("last_reply_time", replies.isEmpty() ? "" : String.valueOf(replies.get(0).getLongValue("time")));
            JSONArray likes = arr(t, "likes");
            o.put("like_num", likes.size());
            JSONArray likeData = new JSONArray();
            List<JSONObject> recent = list(likes);
            sortDesc(recent, "time");
            for (JSONObject l : recent) {
                JSONObject u = user(l.getString("user_id"));
                if (u != null) likeData.add(likeInfo(u));
            }
            o.put("like_data", likeData);
            // The app flips act_like on each tap and shows the "liked" heart while it is false.
            o.put("act_like", !liked(t, me));
            JSONObject u = user(me);
            o.put("act_favor", u != null && arr(u, "favors").contains(tid));
            o.put("is_top", t.getIntValue("is_top"));
            o.put("top_show", t.getIntValue("is_top") == 1);
            o.put("is_essence", t.getIntValue("is_essence"));
            JSONObject g = group(t.getIntValue("group_id"));
            o.put("group_id", g == null ? 0 : g.getIntValue("group_id"));
            o.put("group_name", g == null ? "" : g.getString("group_name"));
            o.put("role", role(g, me));
            o.put("cityname", t.getString("cityname"));
            o.put("district", t.getString("district"));
        } else {
            JSONObject quoted = topic(t.getIntValue("quote_tid"));
            if (quoted != null) {
                JSONObject q = new JSONObject(true);
                JSONObject qa = user(quoted.getString("user_id"));
                q.put("tid", quoted.getIntValue("tid"));
                q.put("content", quoted.getString("content"));
                q.put("nickname", qa == null ? "" : qa.getString("nickname"));
                o.put("quote", q);
            }
        }
        return o;
    }

    List<JSONObject> topicViews(List<JSONObject> list, String me) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : list) out.add(topicView(t, me));
        return out;
    }

    /** data.db.entity.Friend (also AtUser/BlackUserEntity shapes: user_id, nickname, user_head). */
    JSONObject friend(JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.put("user_id", u.getString("user_id"));
        o.put("nickname", u.getString("nickname"));
        o.put("user_head", abs(u.getString("uhead")));
        o.put("show_name", u.getString("nickname"));
        return o;
    }

    /** data.bean.group.GroupMemberUser. */
    JSONObject memberView(JSONObject g, JSONObject m) {
        JSONObject u = user(m.getString("user_id"));
        JSONObject o = new JSONObject(true);
        o.put("user_id", m.getString("user_id"));
        o.put("group_id", g.getIntValue("group_id"));
        o.put("role", m.getIntValue("role"));
        o.put("nickname", u == null ? "" : u.getString("nickname"));
        o.put("user_head", u == null ? "" : abs(u.getString("uhead")));
        o.put("user_gender", u == null ? "" : u.getString("gender"));
        o.put("user_marriage", u == null ? "" : MARRIAGE[Math.max(0, Math.min(3, u.getIntValue("marriage")))]);
        o.put("occupation_name", u == null ? "" : u.getString("occu"));
        o.put("parentid", u == null ? 0 : u.getIntValue("occu_parent"));
        return o;
    }

    /** data.bean.group.Group (MyGroup adds hisRole and unread), as seen by "me"; hisRole is the role of "of". */
    JSONObject groupView(JSONObject g, String me, String of) {
        JSONObject o = new JSONObject(true);
        JSONObject owner = null;
        JSONArray admins = new JSONArray();
        for (JSONObject m : list(arr(g, "members"))) {
            if (m.getIntValue("role") == 10) owner = user(m.getString("user_id"));
            if (m.getIntValue("role") >= 5) admins.add(memberView(g, m));
        }
        o.put("group_id", g.getIntValue("group_id"));
        o.put("group_name", g.getString("group_name"));
        o.put("logo", abs(g.getString("logo")));
        o.put("description", g.getString("description"));
        o.put("ower_id", owner == null ? 0 : owner.getIntValue("user_id"));
        o.put("groupMasterName", owner == null ? "" : owner.getString("nickname"));
        o.put("groupMasterHead", owner == null ? "" : abs(owner.getString("uhead")));
        int topicsInGroup = 0;
        for (JSONObject t : mainTopics()) {
            if (t.getIntValue("group_id") == g.getIntValue("group_id")) topicsInGroup++;
        }
        o.put("topic_count", topicsInGroup);
        o.put("users_count", arr(g, "members").size());
        o.put("class_id", g.getIntValue("class_id"));
        JSONObject cls = find(arr(groups, "classes"), "groupTypeId", g.getIntValue("class_id"));
        o.put("className", cls == null ? "" : cls.getString("groupTypeName"));
        o.put("join_type", g.getIntValue("join_type"));
        o.put("role", role(g, me));
        o.put("con_permission", g.getIntValue("con_permission"));
        o.put("admin", admins);
        if (of != null) {
            o.put("hisRole", role(g, of));
            o.put("unread", 0);
        }
        return o;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }
}
