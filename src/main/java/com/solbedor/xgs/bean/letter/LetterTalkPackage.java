/*
 * Parses two kinds of server reply into one package type: a paged list of LetterTalk items, and
 * the short reply to sending a letter. Both read ret first with getInt, so a reply missing ret
 * throws. Only the list parser looks at data, and only when ret is 1.
 */
package com.solbedor.xgs.bean.letter;

import com.solbedor.xgs.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LetterTalkPackage implements Serializable{

    /**
     * 0 when data has no hasMore key.
     */
    private int hasMore;
    private ArrayList<LetterTalk> letterTalk;
    private String message;
    private int return_result;
    public int getHasMore() {
        return hasMore;
    }
    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
    public ArrayList<LetterTalk> getLetterTalk() {
        return letterTalk;
    }
    public void setLetterTalk(ArrayList<LetterTalk> letterTalk) {
        this.letterTalk = letterTalk;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public int getReturn_result() {
        return return_result;
    }
    public void setReturn_result(int return_result) {
        this.return_result = return_result;
    }
    /**
     * Follows the same steps as BriefcasePackage.getBriefcasePackage but keeps every entry.
     * letterTalk stays null if ret is not 1 or the list is missing or empty.
     */
    public static LetterTalkPackage getLetterTalkPackage(JSONObject json) throws Exception {

        LetterTalkPackage ltPackage = new LetterTalkPackage();

        // 1.获取返回值
        ltPackage.return_result = json.getInt("ret");
        // 2.判断返回值是否正常
        if (ltPackage.return_result == 1) {
            // a.获取返回提示
            ltPackage.message = json.optString("msg");
            // b.获取返回数据
            JSONObject dataJsonObject = json.optJSONObject("data");
            // i.获取数据
            ltPackage.hasMore = dataJsonObject.optInt("hasMore");
            // ii.获取数据列表
            JSONArray jsonArray = dataJsonObject.optJSONArray("list");
            int size = jsonArray == null ? 0 : jsonArray.length();
            if (jsonArray != null && size > 0) {
                ltPackage.letterTalk = new ArrayList<LetterTalk>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject eachJsonObject = jsonArray.getJSONObject(i);
                    ltPackage.letterTalk.add(LetterTalk.getLetterTalk(eachJsonObject));
                }
            } else {
                return ltPackage;
            }
        }
        return ltPackage;
    }

    /**
     * Takes the raw response text and parses it with JsonUtils. It stores the data value as a
     * string in message, not msg, and leaves hasMore and letterTalk at 0 and null.
     */
    public static LetterTalkPackage getSendResponsePackage(String responseString) throws Exception {
        JSONObject json = JsonUtils.getJSONObject(responseString);
        LetterTalkPackage ltPackage = new LetterTalkPackage();
        // 1.获取返回值
        ltPackage.return_result = json.getInt("ret");
        ltPackage.message = json.optString("data");
        return ltPackage;
    }

}
