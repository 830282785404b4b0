/*
 * Holds one nearby user as the nearby list shows it, filled field by field through setters. Every
 * scalar value, including age, like count and coordinates, is kept as a string, so formatting
 * happens wherever the values are produced. Some fields have a setter but no getter in the shown
 * class.
 */
package com.solbedor.xgs.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user near the current location, filled field by field in NearbyPackage.
 */
public class NearbyUser implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * guid has only a setter, so it is stored but not read back through this class.
     */
    private String guid;
    private String userId;
    private String birthday;
    /**
     * Kept as text next to the raw birthday, so age and birthday are not checked against each
     * other here.
     */
    private String age;
    private String nickname;
    private String userFace;
    private String gender;
    private String marriageName;
    private String occuName;
    private String likeNum;
    /**
     * lat and lng have only setters. The distance shown comes from distantce, not from these
     * coordinates.
     */
    private String lat;
    private String lng;
    /**
     * The name is spelled "distantce" in the field and its accessors. Renaming it would change the
     * bean property name.
     */
    private String distantce;
    /**
     * info and tags also have only setters and no getters.
     */
    private String info;
    private List<Tag> tags;
    private String city;

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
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

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getDistantce() {
        return distantce;
    }

    public void setDistantce(String distantce) {
        this.distantce = distantce;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
