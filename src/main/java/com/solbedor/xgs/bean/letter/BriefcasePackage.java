/*
 * Turns a server JSON reply into one page of Briefcase items, along with the reply code, message
 * and paging flag. getBriefcasePackage is the only builder, and the getters and setters just
 * expose the fields it fills. Entries whose JSON has no user object are dropped, so the built list
 * can be shorter than the reply's list.
 */
package com.solbedor.xgs.bean.letter;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：公函列表数据封装类
 */
public class BriefcasePackage implements Serializable{

    /**
     * Paging flag copied from data.hasMore; optInt gives 0 when the key is absent.
     */
    private int hasMore;
    private ArrayList<Briefcase> briefcases;
    private String message;
    private int return_result;
    public int getHasMore() {
        return hasMore;
    }
    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public ArrayList<Briefcase> getBriefcases() {
        return briefcases;
    }
    public void setBriefcases(ArrayList<Briefcase> briefcases) {
        this.briefcases = briefcases;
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
     * Reads ret with getInt, so a reply without ret throws. Any ret other than 1 returns a package
     * with only return_result set and briefcases null.
     */
    public static BriefcasePackage getBriefcasePackage(JSONObject json) throws Exception {
        BriefcasePackage bfPackage = new BriefcasePackage();
        // 1.获取返回值
        bfPackage.return_result = json.getInt("ret");
        // 2.判断返回值是否正常
        if (bfPackage.return_result == 1) {
            // a.获取返回提示
            bfPackage.message = json.optString("msg");
            // b.获取返回数据
            JSONObject dataJsonObject = json.optJSONObject("data");
            // i.获取数据
            bfPackage.hasMore = dataJsonObject.optInt("hasMore");
            // ii.获取数据列表
            JSONArray jsonArray = dataJsonObject.optJSONArray("list");
            int size = jsonArray == null ? 0 : jsonArray.length();
            // briefcases stays null when list is missing or empty, so callers must handle null as
            // well as an empty list. If every entry lacks user, the list is non-null but empty.
            if (jsonArray != null && size > 0) {
                bfPackage.briefcases = new ArrayList<Briefcase>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject eachJsonObject = jsonArray.getJSONObject(i);
                    // for the invalid data
                    if(eachJsonObject.optJSONObject("user") !=null){
                        bfPackage.briefcases.add(Briefcase.getBriefcase(eachJsonObject));
                    }
                }
            } else {
                return bfPackage;
            }
        }
        return bfPackage;
    }
}
