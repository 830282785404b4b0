/*
 * Builds one letter-box entry from a letter-service JSON item, pairing the other user with the
 * letter. getBriefcase reads the user first and passes it to Letter.getLetter, which takes either
 * a nested "letter" object or the item itself.
 */
package com.solbedor.xgs.bean.letter;

import com.solbedor.xgs.bean.UserInfo;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.TimeUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One letter in the letter box, with the user on the other side.
 */
public class Briefcase implements Serializable {

    private static final long serialVersionUID = 1L;
    private Letter letter;
    private UserInfo user;

    public Letter getLetter() {
        return letter;
    }

    public UserInfo getUser() {
        return user;
    }

    /**
     * The item holds the other user in "user" (letter-service keys as in Recept) and the letter
     * in "letter", or the letter's keys at its own level when there is no "letter" object.
     */
    public static Briefcase getBriefcase(JSONObject json) throws JSONException {
        Briefcase mItem = new Briefcase();
        // getUser never returns null: a missing "user" object gives an empty UserInfo, which is
        // still passed to the letter.
        mItem.user = getUser(json.optJSONObject("user"));
        JSONObject letterJson = json.optJSONObject("letter");
        // Items without a "letter" object are parsed as the letter themselves, so both response
        // shapes work.
        mItem.letter = Letter.getLetter(letterJson != null ? letterJson : json, mItem.user);
        return mItem;
    }

    private static UserInfo getUser(JSONObject json) {
        UserInfo user = new UserInfo();
        if (json == null) {
            return user;
        }
        // In this service "id" is stored as the guid and "dbId" as the user id, which is the
        // reverse of what the names suggest.
        user.setUserGid(json.optString("id"));
        user.setUserid(json.optString("dbId"));
        user.setNickname(json.optString("nickname"));
        user.setGender(json.optString("gender"));
        String occu = json.optString("occupation_id");
        if (!StringUtils.isEmpty(occu)) {
            // "parent_child_name": the last part is the occupation's name
            String occus[] = occu.split("_");
            user.setOccName(occus[occus.length - 1]);
        } else {
            user.setOccName("");
        }
        user.setProvinceString(json.optString("native_province"));
        user.setCityString(json.optString("native_city"));
        user.setBirthday(json.optString("birthday"));
        // optLong gives 0 when the birthday is missing or not a number. Age is then left unset,
        // although the raw string is still stored above.
        long birthday = json.optLong("birthday");
        if (birthday != 0) {
            user.setAge(TimeUtil.getYearsBetween(birthday, System.currentTimeMillis() / 1000));
        }
        user.setAvatar(json.optString("headImg"));
        return user;
    }
}
