/*
 * Wraps group-related server calls for the UI. The first four methods hand a request to ServerApi
 * and pass it a proxy SimpleCallback that forwards onStart, onSuccess and onFinish to the caller's
 * callback, while a failure becomes a load-failure toast on the given Context. The remaining
 * methods build a map of string parameters and pass it to OkHttpUtil with the caller's callback
 * unchanged, either as a GET with query parameters or as an asynchronous POST. For those methods
 * the caller's callback sees every outcome directly.
 */
package com.solbedor.xgs.presentation.navigation;

import android.content.Context;

import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class GroupApi {

    /**
     * Fetches group info by id. On success the server's msg field is toasted first, and then the
     * whole HttpEntity is handed to the caller unchanged.
     */
    public static void loadGroup(final Context context, int groupId, final SimpleCallback simpleCallback) {
        ServerApi.fetchGroupInfo(groupId, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity data) {
                ToastUtil.showToast(context, data.msg);
                simpleCallback.onSuccess(data);
            }

            @Override
            public void onFail() {
                // Failure is shown only as a toast. This proxy never invokes the caller's onFail,
                // so caller code placed in onFail does not run for this request.
                ToastUtil.showLoadFailToast(context);
            }

            @Override
            public void onFinish() {
                simpleCallback.onFinish();
            }

            @Override
            public void onStart() {
                simpleCallback.onStart();
            }
        });
    }

    /**
     * Same proxy shape as loadGroup, including the toast of data.msg on success, but it fetches
     * the group's members.
     */
    public static void loadGroupMembers(final Context context, int groupId, final SimpleCallback simpleCallback) {
        ServerApi.fetchGroupMembers(groupId, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity data) {
                ToastUtil.showToast(context, data.msg);
                simpleCallback.onSuccess(data);
            }

            @Override
            public void onFail() {
                ToastUtil.showLoadFailToast(context);
            }

            @Override
            public void onFinish() {
                simpleCallback.onFinish();
            }

            @Override
            public void onStart() {
                simpleCallback.onStart();
            }
        });
    }

    /**
     * Unlike loadGroup and loadGroupMembers, success is forwarded with no toast; only a failure
     * produces one.
     */
    public static void loadGroupWithName(final Context context, int groupId, String groupName, final SimpleCallback simpleCallback) {
        ServerApi.fetchGroupByName(groupId, groupName, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity data) {
                simpleCallback.onSuccess(data);
            }

            @Override
            public void onFail() {
                ToastUtil.showLoadFailToast(context);
            }

            @Override
            public void onFinish() {
                simpleCallback.onFinish();
            }

            @Override
            public void onStart() {
                simpleCallback.onStart();
            }
        });
    }

    /**
     * In the paged variant, page comes before group_id both in this signature and in the ServerApi
     * call, so swapping the two ints would still compile.
     */
    public static void loadGroupPage(final Context context, int page, int group_id, final SimpleCallback simpleCallback) {
        ServerApi.fetchGroupPage(page, group_id, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity data) {
                simpleCallback.onSuccess(data);
            }

            @Override
            public void onFail() {
                ToastUtil.showLoadFailToast(context);
            }

            @Override
            public void onFinish() {
                simpleCallback.onFinish();
            }

            @Override
            public void onStart() {
                simpleCallback.onStart();
            }
        });
    }

    /**
     * 创建班级群
     */
    public static void createClassGroup(final String url, String class_id, String group_name, final SimpleCallback simpleCallback) {
        // The caller supplies the full url. class_id and group_name go as query parameters through
        // getWithParams, and the callback passes straight through, so no toast is shown here.
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("class_id", class_id);
        mapParams.put("group_name", group_name);
        OkHttpUtil.getWithParams(url, mapParams, simpleCallback);
    }

    /**
     * Plain GET of a url the caller built, with no parameters; the callback receives the raw
     * result.
     */
    public static void sendRequest(final String url, final SimpleCallback simpleCallback) {
        OkHttpUtil.getAsync(url, simpleCallback);
    }

    public static void submitGroupId(final String url, int group_id, SimpleCallback simpleCallback) {
        Map<String, String> mapParams = new HashMap<String, String>();
        // The map holds only strings, so the int id is turned into its decimal text; for example,
        // 42 becomes "42".
        mapParams.put("group_id", group_id + "");
        OkHttpUtil.getWithParams(url, mapParams, simpleCallback);
    }

    public static void removeGroupMember(int group_id, String userId, SimpleCallback simpleCallback) {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("group_id", group_id + "");
        mapParams.put("user_id", userId);
        // Posts group_id and user_id to a fixed endpoint, and the callback is passed through
        // untouched.
        OkHttpUtil.postAsync("http://app.service.example/api_v2.php/Group/Service/removeMemberFromGroup", mapParams, simpleCallback);
    }

    /**
     * The sender goes under userId and the recipient under toUserIds. These camel-case keys differ
     * from the group_id style used by the other endpoints, so each key must match what its own
     * endpoint reads.
     */
    public static void sendGroupInvite(String groupId, String fromUserId, String toUserId, SimpleCallback simpleCallback) {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("groupId", groupId + "");
        mapParams.put("userId", fromUserId);
        mapParams.put("toUserIds", toUserId);
        OkHttpUtil.postAsync("http://app.service.example:8081/letters/GroupService/Group.do", mapParams, simpleCallback);
    }

    public static void approveJoinGroup(String groupId, String applyId, SimpleCallback simpleCallback) {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("group_id", groupId + "");
        mapParams.put("apply_user_id", applyId);
        // Approval and refusal send the same two keys, group_id and apply_user_id, and differ only
        // in their endpoint.
        OkHttpUtil.postAsync("http://app.service.example/api_v2.php/Group/Service/approvedJoinGroup", mapParams, simpleCallback);
    }

    public static void refuseJoinGroup(String groupId, String applyId, SimpleCallback simpleCallback) {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("group_id", groupId + "");
        mapParams.put("apply_user_id", applyId);
        OkHttpUtil.postAsync("http://app.service.example/api_v2.php/Group/Service/refuseJoinGroup", mapParams, simpleCallback);
    }

    public static void approveJoinGroupBatch(String data, SimpleCallback simpleCallback) {

        Map<String, String> mapParams = new HashMap<String, String>();
        // Batch approval sends the whole string the caller built under the single key muti_data.
        // Its format is settled between the caller and the server, not here.
        mapParams.put("muti_data", data + "");
        OkHttpUtil.postAsync("http://app.service.example/api_v2.php/Group/Service/approvedJoinGroupMuti", mapParams, simpleCallback);
    }
}
