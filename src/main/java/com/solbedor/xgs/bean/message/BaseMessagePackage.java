/*
 * Parses a paged message-list reply into ret, hasMore and a list of BaseMessage items. Unlike the
 * letter packages, it reads data and list without first checking ret.
 */
package com.solbedor.xgs.bean.message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseMessagePackage {

    private int ret;
    private int hasMore;
    private List<BaseMessage> items;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<BaseMessage> getItems() {
        return items;
    }

    public void setItems(List<BaseMessage> items) {
        this.items = items;
    }

    /**
     * ret uses optInt, so a missing ret gives 0 instead of throwing. items stays null when list is
     * missing or empty, so callers must check for null before iterating.
     */
    public static BaseMessagePackage getBaseMessagePackage(JSONObject json) throws Exception{

        BaseMessagePackage mPackage = new BaseMessagePackage();
        mPackage.ret = json.optInt("ret");
        JSONObject datajson = json.optJSONObject("data");
        mPackage.hasMore = datajson.optInt("hasMore");
        JSONArray array = datajson.optJSONArray("list");
        int size = array == null ? 0 : array.length();
        if (size > 0 && array != null) {
            mPackage.items = new ArrayList<BaseMessage>();
            for (int i = 0; i < size; i++) {
                JSONObject eachJson = array.getJSONObject(i);
                if (eachJson != null){
                    mPackage.items.add(BaseMessage.getBaseMessage(eachJson));
                }
            }
        } else {
            return mPackage;
        }
        return mPackage;
    }

}
