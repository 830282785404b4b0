/*
 * Member record for a group, filled in one of two ways: by fastjson through the @JSONField keys,
 * or by getGroupMemberUser from an org.json JSONObject. Age is derived from birthday, read as
 * seconds since the Unix epoch, and kept in age once it is nonzero. deapCopy moves field values
 * from one instance into another.
 */
package com.solbedor.xgs.data.bean.group;

import com.alibaba.fastjson.annotation.JSONField;
import com.solbedor.xgs.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class GroupMemberUser implements Serializable {

    private static final long serialVersionUID = 1L;
    //id
    @JSONField(name = "user_id")
    String userId;

    //群id
    @JSONField(name = "group_id")
    int groupId;

    //身份
    @JSONField(name = "role")
    int groupRole;

    //昵称
    @JSONField(name = "nickname")
    String nickname;

    //头像
    @JSONField(name = "user_head")
    String userFace;

    @JSONField(name = "user_gender")
    String gender;

    @JSONField(name = "user_marriage")
    String marriageName;

    @JSONField(name = "occupation_name")
    String occuName;

    @JSONField(name = "parentid")
    int occuParentid;

    int age;

    /**
     * Holds epoch seconds as text and has a setter but no getter; only getAge and the copy and
     * parse methods read it.
     */
    String birthday;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupRole() {
        return groupRole;
    }

    public void setGroupRole(int groupRole) {
        this.groupRole = groupRole;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserFace() {
        return userFace;
    }

    public void setUserFace(String userFace) {
        this.userFace = userFace;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMarriageName() {
        return marriageName;
    }

    public void setMarriageName(String marriageName) {
        this.marriageName = marriageName;
    }

    public String getOccuName() {
        return occuName;
    }

    public void setOccuName(String occuName) {
        this.occuName = occuName;
    }

    /**
     * A nonzero age is returned as cached; otherwise age is worked out from birthday using 365-day
     * years. For example, a gap of 946,080,000 seconds divided by 31,536,000 gives 30. A result of
     * 0 is not treated as cached, so it is computed again on the next call. A birthday that is not
     * numeric makes Long.parseLong throw NumberFormatException.
     */
    public int getAge() {
        if (age != 0)
            return age;
        if (StringUtil.isEmpty(birthday))
            age = 0;
        else
            age = (int) ((System.currentTimeMillis() / 1000 - Long.parseLong(birthday)) / (365 * 24 * 60 * 60));
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Copies ten fields; occuParentid is not copied, so target keeps its own value. String
     * references are shared, which leaves the copies independent because strings are immutable.
     * Neither argument may be null.
     */
    public static void deapCopy(GroupMemberUser source, GroupMemberUser target) {
        target.userId = source.userId;
        target.groupId = source.groupId;
        target.groupRole = source.groupRole;
        target.nickname = source.nickname;
        target.userFace = source.userFace;
        target.gender = source.gender;
        target.marriageName = source.marriageName;
        target.occuName = source.occuName;
        target.age = source.age;
        target.birthday = source.birthday;
    }

    public static GroupMemberUser getGroupMemberUser(JSONObject jb) {
        GroupMemberUser g = new GroupMemberUser();
        // optString gives an empty string for a missing key, and optInt gives 0, so absent keys
        // never throw here.
        g.userId = jb.optString("user_id");
        g.groupId = jb.optInt("group_id");
        g.groupRole = jb.optInt("role");
        g.nickname = jb.optString("nickname");
        g.userFace = jb.optString("user_head");
        g.occuName = jb.optString("occupation_name");
        g.birthday = jb.optString("birthday");
        g.gender = jb.optString("user_gender");
        g.marriageName = jb.optString("user_marriage");
        g.occuParentid = jb.optInt("parentid");
        // The check for the text "null" catches a JSON null in birthday, so only numeric-looking
        // text reaches parseLong; the age worked out here is what getAge later returns when it is
        // nonzero.
        if (g.birthday.isEmpty() || "null".equals(g.birthday))
            g.age = 0;
        else
            g.age = (int) ((System.currentTimeMillis() / 1000 - Long.parseLong(g.birthday)) / (365 * 24 * 60 * 60));
        return g;
    }
    public int getOccuParentid() {
        return occuParentid;
    }

    public void setOccuParentid(int occuParentid) {
        this.occuParentid = occuParentid;
    }
}
