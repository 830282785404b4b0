/*
 * Summary data for one user's home screen: identity and face-check flags, a sign flag with a
 * sumDay count, several counters, the user's city id and a last time stamp. All fields are public
 * and read-only getters expose them.
 */
package com.solbedor.xgs.data.bean.redbean;

import java.io.Serializable;

public class RedHomeInfo implements Serializable {
    public String userId;
    public String userFace;
    public int identityChecked;
    public int faceChecked;
    public boolean isSign;
    public int sumDay;
    public int peatchNum;
    public int bldateNum;
    public int bldateMeNum;
    public int infoNum;
    public int userCityId;
    public long lastTime;

    public int getUserCityId() {
        return userCityId;
    }

    public int getPeatchNum() {
        return peatchNum;
    }

    /**
     * With the is prefix, JavaBeans tools name this property sign.
     */
    public boolean isSign() {
        return isSign;
    }

    public int getSumDay() {
        return sumDay;
    }

    public String getUserId() {

        return userId;
    }

    public String getUserFace() {
        return userFace;
    }

    /**
     * Returns peatchNum, the same field that getPeatchNum returns, so both names give one value.
     */
    public int getPeathNum() {
        return peatchNum;
    }

    public int getBldateNum() {
        return bldateNum;
    }

    public int getBldateMeNum() {
        return bldateMeNum;
    }

    public int getInfoNum() {
        return infoNum;
    }

    public long getLastTime() {
        return lastTime;
    }

    public int getIdentityChecked() {
        return identityChecked;
    }

    public int getFaceChecked() {
        return faceChecked;
    }
}
