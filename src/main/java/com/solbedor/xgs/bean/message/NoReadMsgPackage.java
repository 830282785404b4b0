/*
 * Turns the unread-summary reply into a list of message categories for display. Each of the three
 * sections of data (post, letters, likeUser) becomes at most one MessageCategory, added in that
 * fixed order, with its unread count parsed from a count string. The post and letters entries also
 * take their last-message text and time from a lastMsg object parsed as a BaseMessage; likeUser
 * carries only a count.
 */
package com.solbedor.xgs.bean.message;

import com.solbedor.xgs.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取消息列表的外包类
 */
public class NoReadMsgPackage {

    private static final String TAG = "NoReadMsgPackage";

    private String message;
    private int ret;
    //消息的分类
    private List<MessageCategory> msgCateList = null;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public List<MessageCategory> getMsgCateList() {
        return msgCateList;
    }

    public void setMsgCateList(List<MessageCategory> msgCateList) {
        this.msgCateList = msgCateList;
    }

    /**
     * msgCateList stays null unless ret is 1 and data is an object. Otherwise the package holds
     * only ret and msg.
     */
    public static NoReadMsgPackage getNoReadMsgPackage(String result) throws Exception {
        MessageCategory msgCatePost;    //post 主题帖
        MessageCategory msgCateLetters; //letters 信笺
        MessageCategory msgCateLike;    //likeUser 点赞
        List<MessageCategory> msgCateList = new ArrayList<MessageCategory>();

        NoReadMsgPackage mItem = new NoReadMsgPackage();

        JSONObject json = JsonUtils.getJSONObject(result);
        mItem.ret = json.optInt("ret");
        mItem.message = json.optString("msg");
        JSONObject dataJson = json.optJSONObject("data");

        if (mItem.ret == 1 && dataJson != null) {
            JSONObject postJson = dataJson.optJSONObject("post");
            JSONObject lettersJson = dataJson.optJSONObject("letters");
            JSONObject likeJson = dataJson.optJSONObject("likeUser");
            if (postJson != null) {
                // count is read as a string and then parsed, so a missing or non-numeric count
                // throws NumberFormatException out of this method.
                int postNum = Integer.parseInt(postJson.optString("count"));
                JSONObject lastPostJson = postJson.optJSONObject("lastMsg");
                // A post section without lastMsg adds no category, even when count is above zero.
                if (lastPostJson != null) {
                    BaseMessage lastPostMessage = BaseMessage.getBaseMessage(lastPostJson);
                    msgCatePost = new MessageCategory();
                    msgCatePost.setCateName("帖子动态");
                    msgCatePost.setMsgType("post");
                    msgCatePost.setNoReadNum(postNum);
                    msgCatePost.setImgUrl("");
                    // Joins the sender nickname and the content with a colon; for example,
                    // nickname N and content hi give "N:hi".
                    msgCatePost.setLastCon(lastPostMessage.getFromUserNickname() + ":" + lastPostMessage.getContent());
                    // The message time is stored as its decimal string; for example, 1500 becomes
                    // "1500".
                    msgCatePost.setLastTime(lastPostMessage.getTime() + "");
                    msgCateList.add(msgCatePost);
                }
            }

            if (lettersJson != null) {
                int lettersNum = Integer.parseInt(lettersJson.optString("count"));
                JSONObject lastLettersJson = lettersJson.optJSONObject("lastMsg");
                if (lastLettersJson != null) {
                    BaseMessage lastLettersMessage = BaseMessage.getBaseMessage(lastLettersJson);
                    msgCateLetters = new MessageCategory();
                    msgCateLetters.setCateName("传达室 ");
                    msgCateLetters.setMsgType("letters");
                    msgCateLetters.setNoReadNum(lettersNum);
                    msgCateLetters.setImgUrl("");
                    msgCateLetters.setLastCon(lastLettersMessage.getFromUserNickname() + "回复了你的公函！");
                    msgCateLetters.setLastTime(lastLettersMessage.getTime() + "");
                    msgCateList.add(msgCateLetters);
                }

            }

            if (likeJson != null) {
                int likeNum = Integer.parseInt(likeJson.optString("count"));
                // A like count of 0 adds nothing. The like category sets no image, last text or
                // time, so those fields stay null.
                if (likeNum != 0) {
                    msgCateLike = new MessageCategory();
                    msgCateLike.setCateName("茶来了 ");
                    msgCateLike.setMsgType("likeUser");
                    msgCateLike.setNoReadNum(likeNum);
                    msgCateList.add(msgCateLike);
                }
            }
            // This is assigned even when no section qualified, so a successful reply can yield an
            // empty, non-null list.
            mItem.msgCateList = msgCateList;
        }
        return mItem;
    }
}
