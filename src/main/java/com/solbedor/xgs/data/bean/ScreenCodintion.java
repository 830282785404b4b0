/*
 * Keeps search-filter choices for sex, age, marriage, occupation and distance in an
 * insertion-ordered map keyed by type strings. Each setter writes both a private field and the
 * map, but the getters read only the map. getValues lists the non-empty values in a fixed key
 * order. resetCodintion sets the sex filter to the gender opposite the logged-in user's.
 */
package com.solbedor.xgs.data.bean;

import android.text.TextUtils;

import com.solbedor.xgs.domain.manager.LoginManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScreenCodintion {
    public static final java.lang.String DEFAULT_AGE = "18-45+";
    public static final java.lang.String DEFAULT_OCCUPTION = "全部职业";
    /**
     * Because the sex default is empty, getValues leaves it out until a sex is set.
     */
    public static final java.lang.String DEFAULT_SEX = "";
    public static final java.lang.String DEFAULT_DISTANCE = "100km+";
    private static final java.lang.String DEFAULT_MARRIAGE = "单身";

    private static final java.lang.String TYPE_SEX = "sex"; // 性别
    private static final java.lang.String TYPE_AGE = "age"; // 年龄
    private static final java.lang.String TYPE_MARRIAGE = "marriage"; // 状态
    private static final java.lang.String TYPE_OCCUPATION = "occupation"; // 职业
    private static final java.lang.String TYPE_DISTANCE = "distance"; // 距离

    // 条件
    public LinkedHashMap<String, String> codintions = defaultCodintion();
    private String sex;
    private String age;
    private String marriage;
    private String occuption;
    private String distance;

    public String getSex() {
        return getCodintion(TYPE_SEX);
    }

    public void setSex(String sex) {
        this.sex = sex;
        // A null argument is stored as null, and getValues then skips it because TextUtils.isEmpty
        // treats null as empty.
        codintions.put(TYPE_SEX, sex);
    }

    public String getAge() {
        return getCodintion(TYPE_AGE);
    }

    public void setAge(String age) {
        this.age = age;
        codintions.put(TYPE_AGE, age);

    }

    public String getMarriage() {
        return getCodintion(TYPE_MARRIAGE);
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
        codintions.put(TYPE_MARRIAGE, marriage);

    }

    public String getOccuption() {
        return getCodintion(TYPE_OCCUPATION);
    }

    public void setOccuption(String occuption) {
        this.occuption = occuption;
        codintions.put(TYPE_OCCUPATION, occuption);

    }

    public String getDistance() {
        return getCodintion(TYPE_DISTANCE);
    }

    public void setDistance(String distance) {
        this.distance = distance;
        codintions.put(TYPE_DISTANCE, distance);

    }

    public
    String getCodintion(String key) {
        return codintions.get(key);
    }

    public void resetCodintion() {
        // Any gender other than exactly "male", null included, sets the sex filter to "男".
        if ("male".equals(LoginManager.getGender())) {
            setSex("女");

        } else {
            setSex("男");

        }
    }

    /**
     * Called from the field initializer, so every new instance starts with these five defaults.
     */
    private LinkedHashMap<String, String> defaultCodintion() {
        final LinkedHashMap<String, String> defaultCodintion = new LinkedHashMap<String, String>();
        defaultCodintion.put(TYPE_SEX, DEFAULT_SEX);
        defaultCodintion.put(TYPE_AGE, DEFAULT_AGE);
        defaultCodintion.put(TYPE_MARRIAGE, DEFAULT_MARRIAGE);
        defaultCodintion.put(TYPE_OCCUPATION, DEFAULT_OCCUPTION);
        defaultCodintion.put(TYPE_DISTANCE, DEFAULT_DISTANCE);
        return defaultCodintion;
    }

    public List<String> getValues() {
        List<String> list = new ArrayList<String>();
        Set<Map.Entry<String, String>> set = codintions.entrySet();
        for (Map.Entry<String, String> entry : set) {
            String codition = entry.getValue();
            // With the defaults, the result is "18-45+", "单身", "全部职业", "100km+"; the empty sex is
            // skipped.
            if (!TextUtils.isEmpty(codition)) {
                list.add(codition);
            }
        }
        return list;
    }
}
