/*
 * Parses a friend-invite response string into status, message, paging fields and a list of
 * FriendInvite entries taken from the "data" array. A JSONException is printed and swallowed, and
 * the object built up to that point is returned.
 */
package com.solbedor.xgs.friends.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendInvitePackage {

    private int ret;
    private String msg;
    private String moreUrl;
    private String showMore;

    private ArrayList<FriendInvite> mlist;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public String getShowMore() {
        return showMore;
    }

    public void setShowMore(String showMore) {
        this.showMore = showMore;
    }

    public ArrayList<FriendInvite> getMlist() {
        return mlist;
    }

    public void setMlist(ArrayList<FriendInvite> mlist) {
        this.mlist = mlist;
    }

    public static FriendInvitePackage getFriendInvitePackage(
            String jsonStr) {
        FriendInvitePackage item = new FriendInvitePackage();
        // If the string is not valid JSON the constructor throws before anything is set, so the
        // result has ret 0, null text fields and a null mlist.
        try {
            JSONObject json = new JSONObject(jsonStr);
            item.ret = json.optInt("ret");
            item.msg = json.optString("msg");
            item.moreUrl = json.optString("more_url");
            item.showMore = json.optString("show_more");

            JSONArray jArray = json.optJSONArray("data");
            // mlist is created even when "data" is missing, so a parsed response yields an empty
            // list rather than null.
            item.mlist = new ArrayList<FriendInvite>();
            
            if (jArray != null) {
				int len = jArray.length();
				for (int i = 0; i < len; i++) {
					// getJSONObject throws when an element is not an object; the catch then keeps
					// the entries added before it.
					JSONObject eachJsonObject = jArray.getJSONObject(i);
					if (eachJsonObject.optString("user_id") != null) {
						item.mlist.add(FriendInvite
								.getFriendInvite(eachJsonObject));
					}
				}
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }
}
