/*
 * Plain data holder for one group, filled by fastjson: each @JSONField maps a JSON key onto a
 * field, and fields without it use their own names as keys. Every field is public and most also
 * have a getter and setter, so code may read them either way. The admin list holds GroupMemberUser
 * entries. MyGroup extends this class to add per-user list data.
 */
package com.solbedor.xgs.data.bean.group;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class Group implements Serializable {

    /**
     * Fixed at 1L so Java serialization keeps accepting saved instances as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    public String className;

    /**
     * The initial values, 0 here and -1 for myRole, stay in place when the JSON lacks group_id or
     * role, because fastjson sets only the keys it finds.
     */
    @JSONField(name = "group_id")
    public int groupId = 0;
    // 头像
    @JSONField(name = "logo")
    public String groupHead;
    // 群名称
    @JSONField(name = "group_name")
    public String groupName;
    // 群简介
    @JSONField(name = "description")
    public String groupDesc;
    // 群主id
    @JSONField(name = "ower_id")
    public int groupMasterUserId;
    // 群主名称
    public String groupMasterName;
    // 群主头像
    public String groupMasterHead;
    // 话题数
    @JSONField(name = "topic_count")
    public int groupTopicNum;
    // 成员数
    @JSONField(name = "users_count")
    public int groupMembersNum;
    // 班级id
    @JSONField(name = "class_id")
    public int classId;
    // 加入类型
    @JSONField(name = "join_type")
    public int joinType;
    // 我在本群中的身份
    @JSONField(name = "role")
    public int myRole = -1;
    /**
     * Read from the JSON key con_permission and passed through unchanged; no code shown gives its
     * values any meaning.
     */
    @JSONField(name = "con_permission")
    public int conPermission;

    /**
     * No getter or setter exists for this list, so callers use the public field, and it stays null
     * unless the JSON carries an admin array.
     */
    public List<GroupMemberUser> admin;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupHead() {
        return groupHead;
    }

    public void setGroupHead(String groupHead) {
        this.groupHead = groupHead;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public int getGroupMasterUserId() {
        return groupMasterUserId;
    }

    public void setGroupMasterUserId(int groupMasterUserId) {
        this.groupMasterUserId = groupMasterUserId;
    }

    public String getGroupMasterName() {
        return groupMasterName;
    }

    public void setGroupMasterName(String groupMasterName) {
        this.groupMasterName = groupMasterName;
    }

    public String getGroupMasterHead() {
        return groupMasterHead;
    }

    public void setGroupMasterHead(String groupMasterHead) {
        this.groupMasterHead = groupMasterHead;
    }

    public int getGroupTopicNum() {
        return groupTopicNum;
    }

    public void setGroupTopicNum(int groupTopicNum) {
        this.groupTopicNum = groupTopicNum;
    }

    public int getGroupMembersNum() {
        return groupMembersNum;
    }

    public void setGroupMembersNum(int groupMembersNum) {
        this.groupMembersNum = groupMembersNum;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    /**
     * Returns -1 until a role value has been parsed or set.
     */
    public int getMyRole() {
        return myRole;
    }

    public void setMyRole(int myRole) {
        this.myRole = myRole;
    }

    public int getConPermission() {
        return conPermission;
    }

    public void setConPermission(int conPermission) {
        this.conPermission = conPermission;
    }
}
