/*
 * Each save method passes one edited field to the matching LoginManager setter. The two getters
 * read the values back and turn an unset value into an empty string for display.
 */
package com.solbedor.xgs.domain.manager;

import com.solbedor.xgs.util.DateUtil;

/**
 * Keeps the profile fields the user edits in the stored login result.
 */
public class UserInfoManager {

    public static void saveSchool(String school) {
        LoginManager.setSchool(school);
    }

    public static void saveOccu(String occu) {
        LoginManager.setOccu(occu);
    }

    public static void saveWorkCity(String workCity) {
        LoginManager.setWorkCity(workCity);
    }

    public static void saveBirthday(long birthday) {
        LoginManager.setBirthday(birthday);
    }

    /**
     * The birthday as a date, or "" while it is not set.
     */
    public static String getPrimaryInfo() {
        long birthday = LoginManager.getBirthday();
        // Any value of 0 or below counts as unset.
        return birthday > 0 ? DateUtil.formatDate(birthday) : "";
    }

    /**
     * The work city, or "" while it is not set.
     */
    public static String getSecondaryInfo() {
        String workCity = LoginManager.getWorkCity();
        return workCity == null ? "" : workCity;
    }
}
