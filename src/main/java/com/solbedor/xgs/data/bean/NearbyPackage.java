/*
 * Parses a nearby-users JSON response into a list of NearbyUser objects and keeps the raw entry
 * array next to it. getNearbyPackage always stores "msg". Only when it equals "SUCCESS" does it
 * walk data, then list, then content. It maps each entry's activeUser, gisInfo, distance and extra
 * objects into a NearbyUser, derives the age from the birthday, and leaves out the entry whose
 * dbId matches the logged-in user. Callers then read the result through the getters.
 */
package com.solbedor.xgs.data.bean;

import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.util.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyPackage implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stays null unless the status was SUCCESS and content had at least one entry. It can be
     * non-null yet empty, for example when the only entry is the logged-in user.
     */
    private ArrayList<NearbyUser> nearbyUsers = null;
    private String message;
    /**
     * Set together with nearbyUsers, to the same array object the loop walks, so it may hold one
     * more entry than the list (the logged-in user).
     */
    private JSONArray conJsonArray = null;

    public ArrayList<NearbyUser> getNearbyUsers() {
        return nearbyUsers;
    }

    public void setNearbyUsers(ArrayList<NearbyUser> nearbyUsers) {
        this.nearbyUsers = nearbyUsers;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static NearbyPackage getNearbyPackage(JSONObject json) throws JSONException {
        NearbyPackage nearbyPackage = new NearbyPackage();
        // optString gives "" for a missing key, so message is never null after parsing, and it is
        // kept even when the status is not SUCCESS.
        nearbyPackage.message = json.optString("msg");
        // Any other message, "" included, returns a package with only message set and both
        // collections null.
        if ("SUCCESS".equals(nearbyPackage.message)) {
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                JSONObject list = data.optJSONObject("list");
                // A "data" object without "list" leaves content null, so nearbyUsers stays null.
                JSONArray content = list != null ? list.optJSONArray("content") : null;

                // An empty array is treated like a missing one, so nearbyUsers and conJsonArray
                // both stay null.
                if (content != null && content.length() > 0) {
                    nearbyPackage.conJsonArray = content;
                    nearbyPackage.nearbyUsers = new ArrayList<>();
                    for (int i = 0; i < content.length(); i++) {
                        // getJSONObject throws JSONException when an element is not an object, and
                        // that ends the whole parse through the method's throws clause.
                        JSONObject jsonObject = content.getJSONObject(i);
                        JSONObject contentObject = jsonObject.optJSONObject("content");
                        JSONObject distance = jsonObject.optJSONObject("distance");
                        JSONObject activeUserJson = contentObject.optJSONObject("activeUser");
                        JSONObject location = contentObject.optJSONObject("gisInfo");
                        JSONObject extraInfo = contentObject.optJSONObject("extra");
                        NearbyUser nearbyUser = new NearbyUser();
                        nearbyUser.setGuid(activeUserJson.optString("guid"));
                        nearbyUser.setUserId(activeUserJson.optString("dbId"));
                        nearbyUser.setBirthday(activeUserJson.optString("birthday"));
                        nearbyUser.setNickname(activeUserJson.optString("nickName"));
                        nearbyUser.setUserFace(activeUserJson.optString("headUrl"));
                        nearbyUser.setGender(activeUserJson.optString("gender"));
                        nearbyUser.setMarriageName(activeUserJson.optString("marriage"));
                        nearbyUser.setOccuName(activeUserJson.optString("occupationId"));
                        nearbyUser.setLikeNum(activeUserJson.optString("likeCount"));
                        // The gisInfo key "y" is stored as latitude and "x" as longitude.
                        nearbyUser.setLat(location.optString("y"));
                        nearbyUser.setLng(location.optString("x"));
                        nearbyUser.setDistantce(distance.optString("value"));
                        if (extraInfo != null) {
                            nearbyUser.setInfo(extraInfo.optString("info"));
                            // Tags are set only when extra carries a "tags" array; otherwise the
                            // user's tags stay as NearbyUser left them.
                            JSONArray tags = extraInfo.optJSONArray("tags");
                            if (tags != null) {
                                List<Tag> list2 = new ArrayList<>();
                                for (int j = 0; j < tags.length(); j++) {
                                    JSONObject tagObj = tags.getJSONObject(j);
                                    Tag tag = new Tag();
                                    // optInt yields 0 when class_id is missing or not numeric.
                                    tag.class_id = tagObj.optInt("class_id");
                                    tag.name = tagObj.optString("name");
                                    list2.add(tag);
                                }
                                nearbyUser.setTags(list2);
                            }
                        }

                        nearbyUser.setCity(contentObject.optString("city"));
                        // Birthday is read as epoch seconds and compared with now in seconds. A
                        // missing birthday gives "" from optString and an unset one "0"; the age is
                        // then left unset.
                        if (!nearbyUser.getBirthday().isEmpty() && !"0".equals(nearbyUser.getBirthday())) {
                            int years = TimeUtil.getYearsBetween(
                                    Long.parseLong(nearbyUser.getBirthday()), System.currentTimeMillis() / 1000);
                            nearbyUser.setAge(String.valueOf(years));
                        }

                        // Reads LoginManager once per entry and calls getUserId on its result, so
                        // parsing needs a login result to be present. An entry is dropped when its
                        // dbId string equals the logged-in user id.
                        if (!LoginManager.getLoginResult().getUserId().equals(nearbyUser.getUserId())) {
                            nearbyPackage.nearbyUsers.add(nearbyUser);
                        }
                    }
                }
            }
        }
        return nearbyPackage;
    }

    public JSONArray getConJsonArray() {
        return conJsonArray;
    }

    public void setConJsonArray(JSONArray conJsonArray) {
        this.conJsonArray = conJsonArray;
    }
}
