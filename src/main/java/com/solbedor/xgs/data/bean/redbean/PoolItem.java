/*
 * Profile entry of a pool: identity, looks, location, habits, the wished-for partner traits (the
 * cship fields) and an album. Every field is public and most have a plain getter. It only stores
 * data and computes nothing. RedOpen extends it.
 */
package com.solbedor.xgs.data.bean.redbean;

import java.io.Serializable;
import java.util.List;

/**
 * 池子中的item
 */
public class PoolItem  implements Serializable{

    public String userId;
    public String nickName;
    public String userFace;
    public String userHead;
    /**
     * Stored as a long, unlike the string fields around it; nothing here says what unit it uses.
     */
    public long userBirth;
    public String userEduc;
    public String userLocation;
    public String userHeight;
    public String userGender;
    public String userOccuName;
    public String userCigar;
    public String userHouse;
    public String userCar;
    public String userMarrTime;
    public String cshipAge;
    public String cshipHeight;
    public String cshipHouse;
    public String cshipCar;
    public String cshipEduc;
    /**
     * Stays null when the source data has no album, so check for null before iterating.
     */
    public List<BladteAlbum> bldateAlbum;
    public String declaration;
    public int identityChecked;
    public int faceChceked;
    /**
     * JavaBeans introspection derives the property name bldate, not isBldate, from the getter
     * isBldate(), which matters to any tool that maps through getters.
     */
    public boolean isBldate;
    /**
     * No getter exists for this field, so getter-based mapping skips it and only direct field
     * access sees it.
     */
    public int bldateNum;
    public int peatchNum;

    public int getPeatchNum() {
        return peatchNum;
    }

    public String getUserHead() {
        return userHead;
    }

    public int getIdentityChecked() {
        return identityChecked;
    }

    public int getFaceChceked() {
        return faceChceked;
    }

    /**
     * Boolean getter using the is prefix, so bean tools report the property as bldate.
     */
    public boolean isBldate() {
        return isBldate;
    }
    public String getNickName() {
        return nickName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserFace() {
        return userFace;
    }

    public String getDeclaration() {
        return declaration;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public String getUserHeight() {
        return userHeight;
    }

    public long getUserBirth() {
        return userBirth;
    }

    public String getUserOccuName() {
        return userOccuName;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserEduc() {
        return userEduc;
    }
    public String getUserCigar() {
        return userCigar;
    }

    public String getUserHouse() {
        return userHouse;
    }

    public String getUserCar() {
        return userCar;
    }

    public String getUserMarrTime() {
        return userMarrTime;
    }

    public String getCshipAge() {
        return cshipAge;
    }

    public String getCshipHeight() {
        return cshipHeight;
    }

    public String getCshipHouse() {
        return cshipHouse;
    }

    public String getCshipCar() {
        return cshipCar;
    }

    public String getCshipEduc() {
        return cshipEduc;
    }

    public List<BladteAlbum> getBldateAlbum() {
        return bldateAlbum;
    }
}
