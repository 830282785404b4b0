/*
 * Builds a received-letter model from a raw response string in one pass. It parses the text,
 * checks ret, then copies the letter's id and content and its sender's profile fields from
 * data.user. Profile values become display strings here: occupation, area and age are derived, and
 * empty or missing values become empty strings.
 */
package com.solbedor.xgs.bean.letter;

import com.solbedor.xgs.util.JsonUtils;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.TimeUtil;

import org.json.JSONObject;

public class Recept{

    String id;//信id
    String content;//信内容
    String nickName;//昵称
    String occName;//职业
    String gender;//性别
    String area;//地区
    String age;//年龄
    String avatar;//头像
    String senderId;//发送人id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Never throws: any failure, including a missing data or user object, is printed and the
     * partly filled item is returned. When ret is not 1, every field stays null.
     */
    public static Recept getRecept(String responseString){

        Recept mItem = new Recept();
        try {
            JSONObject json = JsonUtils.getJSONObject(responseString);
            if (json.optInt("ret") == 1){

                json = json.getJSONObject("data");
                mItem.setContent(json.optString("content"));
                mItem.setId(json.optString("id"));
                JSONObject user = json.getJSONObject("user");
                if (!StringUtils.isEmpty(user.optString("nickname"))){
                    mItem.setNickName(user.optString("nickname"));
                }else{
                    mItem.setNickName("");
                }
                mItem.setGender(user.optString("gender"));
                String occu = user.optString("occupation_id");
                if (!StringUtils.isEmpty(occu)){
                    // Keeps only the part after the last underscore, so "3_12" gives "12"; a value
                    // with no underscore is kept whole.
                    String occus[] = occu.split("_");
                    mItem.setOccName(occus[occus.length-1]);
                }else {
                    mItem.setOccName("");
                }
                if (!StringUtils.isEmpty(user.optString("native_province"))){
                    // Province and city are joined with no separator. The city is added only when
                    // the province is non-empty, and a missing city adds an empty string.
                    mItem.setArea(user.optString("native_province") + user.optString("native_city"));
                }else{
                    mItem.setArea("");
                }
                mItem.setSenderId(user.optString("id"));
                long birthday = user.optLong("birthday");
                // The birthday is passed with the current time in seconds. A zero or missing
                // birthday skips TimeUtil and stores "0".
                int age = birthday != 0 ? TimeUtil.getYear(birthday, System.currentTimeMillis() / 1000) : 0;
                mItem.setAge(String.valueOf(age));
                mItem.setAvatar(user.optString("headImg"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return mItem;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOccName() {
        return occName;
    }

    public void setOccName(String occName) {
        this.occName = occName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
