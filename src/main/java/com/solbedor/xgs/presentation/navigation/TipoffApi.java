/*
 * Sends abuse reports to a fixed tip-off endpoint. Both methods post the same five fields from the
 * caller plus a tipoffType that marks the target as a person or a post. Each uses its own
 * callback, which toasts a fixed success message and ignores failure, so callers get no result
 * back.
 */
package com.solbedor.xgs.presentation.navigation;

import android.content.Context;

import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class TipoffApi {

    /**
     * The method returns at once, and the caller has no callback to learn how the report went.
     */
    public static void reportPerson(final Context context, String userId, String toUserId,
                                    String objectId, String objectTitle,
                                    String tipoffContent) {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("userId", userId);
        mapParams.put("toUserId", toUserId);
        mapParams.put("objectId", objectId);
        mapParams.put("objectTitle", objectTitle);
        mapParams.put("tipoffContent", tipoffContent);
        mapParams.put("tipoffType", "person");   //表示为举报个人

        // onSuccess toasts the same fixed text whatever the response body contains, and onFail is
        // empty, so a failed report stays silent.
        OkHttpUtil.postAsync("http://app.service.example:8081/letters/tipoffService/tipoff.do", mapParams, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity data) {
                ToastUtil.showToast(context, "举报成功");
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Identical to reportPerson apart from tipoffType "post", so a change to the shared fields
     * must be made in both methods.
     */
    public static void reportPost(final Context context, String userId, String toUserId, String objectId, String objectTitle,
                                  String tipoffContent) {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("userId", userId);
        mapParams.put("toUserId", toUserId);
        mapParams.put("objectId", objectId);
        mapParams.put("objectTitle", objectTitle);
        mapParams.put("tipoffContent", tipoffContent);
        mapParams.put("tipoffType", "post");   //表示为帖子

        OkHttpUtil.postAsync("http://app.service.example:8081/letters/tipoffService/tipoff.do", mapParams, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity data) {
                ToastUtil.showToast(context, "举报成功");
            }

            @Override
            public void onFail() {

            }
        });
    }
}
