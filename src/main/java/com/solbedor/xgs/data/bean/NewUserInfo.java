/*
 * Holds a user's full profile for the profile screens. Most fields are public and can be read or
 * written directly, while only some have accessors. auth, tags and photoList are nested objects
 * that stay null unless they are filled in.
 */
package com.solbedor.xgs.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user's profile as the profile screens show it. friendRelation is the relation to the viewer,
 * likeStatus is 1 once the viewer has liked this user.
 */
public class NewUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String userId;
    public String nickname;
    public String gender;
    /**
     * A long value with no conversion here, unlike the string birthdays of the older beans.
     */
    public long birthday;
    public String horoscopeName;
    /**
     * An int code, with no label derived in this class.
     */
    public int marriage;
    public String occu;
    public String school;
    public String workCityName;
    public String info;
    public String uhead;
    public String uheadL;
    public String bgImg;
    /**
     * Only 1 is known to mean liked. likeNum is not changed when this flag changes, so callers
     * update both.
     */
    public int likeStatus;
    public int likeNum;
    public int friendRelation;
    public int friendNum;
    public int groupNum;
    public int topicNum;
    /**
     * auth has no accessor and can only be reached through the public field.
     */
    public Auth auth;
    public Tags tags;
    /**
     * May be null, so check it before iterating over getPhotoList().
     */
    public List<Photo> photoList;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getHoroscopeName() {
        return horoscopeName;
    }

    public void setHoroscopeName(String horoscopeName) {
        this.horoscopeName = horoscopeName;
    }

    public int getMarriage() {
        return marriage;
    }

    public String getOccu() {
        return occu;
    }

    public String getSchool() {
        return school;
    }

    public String getWorkCityName() {
        return workCityName;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getUhead() {
        return uhead;
    }

    public String getUheadL() {
        return uheadL;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getFriendRelation() {
        return friendRelation;
    }

    public Tags getTags() {
        return tags;
    }

    public void setTags(Tags tags) {
        this.tags = tags;
    }

    public List<Photo> getPhotoList() {
        return photoList;
    }
}
