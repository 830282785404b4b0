/*
 * Turns actions requested by web page script into native screens, dialogs, clipboard copies, share
 * calls and event-bus posts. share receives a string key and a string payload, matches the key
 * against a fixed set of names, and passes the payload to a handler. Most handlers parse the
 * payload as JSON and URL-decode or Base64-decode some fields before they start an activity, show
 * a ConfirmDialog or post a BusEvent. All handlers use the one Context given to the constructor,
 * and a few cast it to Activity, so those handlers need an Activity context. Exceptions that reach
 * share are discarded, so a bad payload simply produces no action.
 */
package com.solbedor.xgs.presentation.module.hybird;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.data.bean.GiveFriend;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.data.bean.group.Group;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.presentation.module.im.ui.ChatExtra;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.AtFriendActivity;
import com.solbedor.xgs.presentation.ui.InviteFriendActivity;
import com.solbedor.xgs.presentation.ui.PublishPostsActivity;
import com.solbedor.xgs.presentation.ui.TalkListActivity;
import com.solbedor.xgs.presentation.ui.TopicReplyDetailActivity;
import com.solbedor.xgs.presentation.ui.UserInfoExtra;
import com.solbedor.xgs.presentation.ui.group.GroupDetailFragmentActivity;
import com.solbedor.xgs.presentation.ui.redenvelope.RedDenvelopePool;
import com.solbedor.xgs.presentation.ui.redenvelope.RedEditInfoActivity;
import com.solbedor.xgs.presentation.ui.redenvelope.SimulateChatActivity;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.ClipboardUtil;
import com.solbedor.xgs.util.PrefUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ConfirmDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HybridBridge implements WebShareCallback {
    /**
     * Used to start activities, build dialogs, and read preferences and the clipboard.
     * showImageSwiper and openChat cast it to Activity, so a non-Activity context makes them throw
     * ClassCastException, which share's catch absorbs.
     */
    Context context;

    public HybridBridge(Context context) {
        this.context = context;
    }

    /**
     * The key is tested by a series of independent ifs rather than else-ifs, but every name is
     * distinct, so at most one branch runs per call. A null key returns at once, and an unknown
     * key does nothing.
     */
    @Override
    public void share(String key, String data, JsCallback callback) {
        if (key == null)
            return;
        // The empty catch below discards everything a handler throws, including JSONException,
        // UnsupportedEncodingException and runtime exceptions. The page therefore gets no error
        // signal from a failed action.
        try {
            // Finishing only happens for an Activity context. overridePendingTransition(0, 0)
            // right after finish suppresses the exit animation.
            if (key.equals("back") && context instanceof Activity) {
                ((Activity) context).finish();
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            }
            // 打开个人主页
            if (key.equals("userCenter")) {
                openUserCenter(data);
            }
            // 分享微信
            if (key.equals("userShareWx")) {
                shareWx(data);
            }
            // 分享
            if (key.equals("userShareToWx")) {
                shareToWx(data);
            }
            // 显示邀请码
            if (key.equals("userShareToCode")) {
                shareToCode(data);
            }
            // 私信
            if (key.equals("toChat")) {
                openChat(data);
            }
            // 给好友看
            if ("userGiveFriend".equals(key)) {
                openGiveFriend(data);
            }
            // 打开菜单
            if ("toMenu".equals(key)) {
                openMenu(data);
            }
            // 拷贝
            if ("copyText".equals(key)) {
                copyText(data);
            }
            // 话题
            if ("toTopic".equals(key)) {
                openTopic(data);
            }
            // 发帖
            if ("toSendTopic".equals(key)) {
                openSendTopic(data);
            }
            // 打开圈子
            if ("toGroup".equals(key)) {
                openGroup(data);
            }
            // 打开讨论列表
            if ("toTalk".equals(key)) {
                openTalk(data);
            }
            // 底部分享菜单
            if ("openBottomShareMenu".equals(key)) {
                openBottomShareMenu(data);
            }
            // 邀请
            if ("toInvite".equals(key)) {
                openInvite(data);
            }
            // 分享到朋友圈
            if ("userShareToWxMoments".equals(key)) {
                shareToWxMoments(data);
            }
            // 编辑红包用户信息
            if ("toBldateUserEdit".equals(key)) {
                openRedEditInfo();
            }
            // 红包池
            if ("toBldateUserIndex".equals(key)) {
                openRedPool();
            }
            // 打开图片
            if ("imgSwiper".equals(key)) {
                showImageSwiper(data);
            }
        } catch (Exception e) {
        }
    }

    private void showImageSwiper(String data) throws UnsupportedEncodingException, JSONException {
        JSONObject jsonObject = new JSONObject(data);
        // The page sends a 1-based index, and it is passed on as index - 1, so an index of 1 opens
        // the first entry of imgs.
        int index = jsonObject.getInt("index");
        JSONArray jsonArray = jsonObject.getJSONArray("imgs");
        List<Photo> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            String imageUrl = jsonArray.getString(i);
            Photo photo = new Photo();
            photo.type = 2;
            // Each image URL is URL-decoded as UTF-8 before it becomes the photo's server path, so
            // a value containing %2F ends up with / in its place.
            photo.serverPath = URLDecoder.decode(imageUrl, "UTF-8");
            list.add(photo);
        }
        // A non-Activity context throws here, and the viewer does not open.
        IntentNavigator.openPhotoViewer(((Activity) context), index - 1, list, false);
    }

    private void openRedPool() {
        // The flag key is per user: the prefix followed by the logged-in user id. When no flag is
        // stored, the default of false sends the user to SimulateChatActivity. Once the flag is
        // true, RedDenvelopePool opens instead.
        if (!PrefUtil.getBoolean(context, "HAS_JOIN_RED_POOL_" + LoginManager.getUserId(), false)) {
            Intent intent = new Intent(context, SimulateChatActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, RedDenvelopePool.class);
            context.startActivity(intent);
        }
    }

    private void openRedEditInfo() {
        Intent intent = new Intent(context, RedEditInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * An empty shareUrl does nothing. Otherwise the URL is Base64-decoded. If both alert fields
     * are empty, the link goes straight to the WXMOMENTS platform with the current user's head
     * image. If either alert field is set, a ConfirmDialog shows the alert first, and the share
     * runs only from the positive button.
     */
    private void shareToWxMoments(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        String shareUrl = jsonObject.optString("shareUrl");
        String alertTitle = jsonObject.optString("alertTitle");
        String alertContent = jsonObject.optString("alertContent");
        String shareTitle = jsonObject.optString("shareTitle");
        String shareContent = jsonObject.optString("shareContent");
        if (!StringUtil.isEmpty(shareUrl)) {
            byte[] bytes = Base64.decode(shareUrl, Base64.DEFAULT);
            // new String(bytes) uses the platform default charset to turn the decoded bytes back
            // into URL text.
            String decodedUrl = new String(bytes);
            if (StringUtil.isEmpty(alertTitle) && StringUtil.isEmpty(alertContent)) {
                AppUtil.shareWithPlatform(context, "WXMOMENTS", decodedUrl, shareTitle, LoginManager.getUhead(), shareContent);
            } else {
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setTitle(alertTitle);
                dialog.setMessage(alertContent);
                dialog.setNegativeButton("取消");
                dialog.setPositiveButton("去邀请", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.shareWithPlatform(context, "WXMOMENTS", decodedUrl, shareTitle, LoginManager.getUhead(), shareContent);
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Unlike the share handlers, this one does not test shareUrl for emptiness. A missing field
     * yields an empty string, which decodes to an empty URL, and InviteFriendActivity still
     * starts. Each value keeps its JSON field name as the extra name.
     */
    private void openInvite(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        String shareUrl = jsonObject.optString("shareUrl");
        String shareTitle = jsonObject.optString("shareTitle");
        String shareContent = jsonObject.optString("shareContent");
        byte[] bytes = Base64.decode(shareUrl, Base64.DEFAULT);
        String decodedUrl = new String(bytes);
        Intent intent = new Intent(context, InviteFriendActivity.class);
        intent.putExtra("shareUrl", decodedUrl);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareContent", shareContent);
        context.startActivity(intent);
    }

    /**
     * optString returns an empty string for a missing field, so TopicReplyDetailActivity also
     * starts in that case, with an empty topic_id.
     */
    private void openTopic(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        String topicId = jsonObject.optString("topicId");
        if (topicId != null) {
            Intent intent = new Intent(context, TopicReplyDetailActivity.class);
            intent.putExtra("topic_id", topicId);
            context.startActivity(intent);
        }
    }

    /**
     * talkKey is passed under talk_name, the same extra name that openSendTopic uses when typeKey
     * targets a talk.
     */
    private void openTalk(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        String talkKey = jsonObject.optString("talkKey");
        if (talkKey != null) {
            Intent intent = new Intent(context, TalkListActivity.class);
            intent.putExtra("talk_name", talkKey);
            context.startActivity(intent);
        }
    }

    /**
     * typeKey decides what typeCon means. "20" passes it as talk_name, "30" passes it as groupId,
     * and any other value drops it, so PublishPostsActivity then opens with no preset target.
     */
    private void openSendTopic(String data) throws UnsupportedEncodingException, JSONException {
        JSONObject jsonObject = new JSONObject(data);
        String typeKey = jsonObject.optString("typeKey");
        String typeCon = jsonObject.optString("typeCon");
        String topicCon = jsonObject.optString("topicCon");
        Intent intent = new Intent(context, PublishPostsActivity.class);
        if ("20".equals(typeKey)) {
            intent.putExtra("talk_name", typeCon);
        }
        if ("30".equals(typeKey)) {
            intent.putExtra("groupId", typeCon);
        }
        if (topicCon != null) {
            // URLDecoder treats + as a space as well as decoding %XX escapes, so "a+b%21" arrives
            // as "a b!".
            intent.putExtra("topicCon", URLDecoder.decode(topicCon, "UTF-8"));
        }
        context.startActivity(intent);
    }

    /**
     * menuData is itself a JSON array string, which fastjson parses into MenuItem2 objects. Each
     * item's title and url are URL-decoded in place, and the list becomes the payload of the
     * posted BusEvent.
     */
    private void openBottomShareMenu(String data) throws UnsupportedEncodingException, JSONException {
        JSONObject jsonObject = new JSONObject(data);
        String menuData = jsonObject.optString("menuData");
        if (menuData != null) {
            List<MenuItem2> list = JSON.parseArray(menuData, MenuItem2.class);
            for (MenuItem2 item : list) {
                if (item.title != null) {
                    item.title = URLDecoder.decode(item.title, "UTF-8");
                }
                if (item.url != null) {
                    item.url = URLDecoder.decode(item.url, "UTF-8");
                }
            }
            // Code 40 keeps this event apart from the code 29 that openMenu posts. Both handlers
            // decode their items in the same way.
            BusEvent event = new BusEvent(40);
            event.payload = list;
            EventBusHelper.post(event);
        }
    }

    private void openGroup(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        // optInt returns 0 for a missing or non-numeric groupId, and 0 opens nothing.
        int groupId = jsonObject.optInt("groupId");
        if (groupId != 0) {
            Intent intent = new Intent(context, GroupDetailFragmentActivity.class);
            Group group = new Group();
            group.setGroupId(groupId);
            // Only the id and an empty name are set. GroupDetailFragmentActivity receives this
            // partly filled Group as its group extra.
            group.setGroupName("");
            intent.putExtra("group", group);
            context.startActivity(intent);
        }
    }

    /**
     * A missing text field copies an empty string. A malformed payload is caught and logged here,
     * so share's catch never sees it.
     */
    private void copyText(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String text = jsonObject.optString("text");
            ClipboardUtil.copyToClipboard(context, text);
            ToastUtil.showToast(context, "复制成功");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Here the menu is wrapped one level deeper than in openBottomShareMenu. The payload is read
     * as an HttpEntity, and its data field holds the array string of MenuItem2 items. Any failure
     * ends in the local empty catch, and then no event is posted.
     */
    private void openMenu(String data) {
        try {
            HttpEntity entity = JSON.parseObject(data, HttpEntity.class);
            List<MenuItem2> list = JSON.parseArray(entity.data, MenuItem2.class);
            for (MenuItem2 item : list) {
                if (item.title != null) {
                    item.title = URLDecoder.decode(item.title, "UTF-8");
                }
                if (item.url != null) {
                    item.url = URLDecoder.decode(item.url, "UTF-8");
                }
            }
            BusEvent event = new BusEvent(29);
            event.payload = list;
            EventBusHelper.post(event);
        } catch (Exception e) {
        }
    }

    private void openGiveFriend(String data) throws UnsupportedEncodingException {
        // fastjson maps the whole payload onto GiveFriend, and only subUrl is URL-decoded. A null
        // subUrl makes URLDecoder.decode throw, and share's catch drops the request.
        GiveFriend giveFriend = JSON.parseObject(data, GiveFriend.class);
        giveFriend.subUrl = URLDecoder.decode(giveFriend.subUrl, "UTF-8");
        Intent intent = new Intent(context, AtFriendActivity.class);
        intent.putExtra("giveFriend", giveFriend);
        context.startActivity(intent);
    }

    /**
     * Follows the same branches as shareToWxMoments, but shares through AppUtil.shareLink with the
     * application instance from AppContext. Both dialog buttons also dismiss the dialog explicitly
     * before acting.
     */
    private void shareToWx(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String shareUrl = jsonObject.optString("shareUrl");
            String alertTitle = jsonObject.optString("alertTitle");
            String alertContent = jsonObject.optString("alertContent");
            String shareTitle = jsonObject.optString("shareTitle");
            String shareContent = jsonObject.optString("shareContent");
            if (!StringUtil.isEmpty(shareUrl)) {
                byte[] bytes = Base64.decode(shareUrl, Base64.DEFAULT);
                String decodedUrl = new String(bytes);
                if (StringUtil.isEmpty(alertTitle) && StringUtil.isEmpty(alertContent)) {
                    AppUtil.shareLink(AppContext.getInstance(), decodedUrl, shareTitle, shareContent);
                } else {
                    ConfirmDialog dialog = new ConfirmDialog(context);
                    dialog.setTitle(alertTitle);
                    dialog.setMessage(alertContent);
                    dialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveButton("去邀请", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            AppUtil.shareLink(AppContext.getInstance(), decodedUrl, shareTitle, shareContent);
                        }
                    });
                    dialog.show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty shareText shows nothing. Otherwise a dialog displays shareText, and its positive
     * button copies that text to the clipboard.
     */
    private void shareToCode(final String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            final String shareText = jsonObject.optString("shareText");
            final String loadText = jsonObject.optString("loadText");
            if (!StringUtil.isEmpty(shareText)) {
                final ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setTitle("邀请信息");
                dialog.setMessage(shareText);
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("复制文字", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        String decodedUrl = null;
                        // shareText is final so the listener can capture it, so the appended text
                        // is built in a local copy.
                        String tempShareText = shareText;
                        if (!TextUtils.isEmpty(loadText)) {
                            try {
                                decodedUrl = URLDecoder.decode(loadText, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            tempShareText += " 下载地址: " + decodedUrl;
                        }
                        ClipboardUtil.copyToClipboard(context, tempShareText);
                        ToastUtil.showToast(context, "复制成功");
                    }
                });
                dialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares directly with no dialog: the Base64-decoded shareUrl is sent with the title and
     * content through AppUtil.shareLink. An empty shareUrl does nothing.
     */
    private void shareWx(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String shareUrl = jsonObject.optString("shareUrl");
            String shareTitle = jsonObject.optString("shareTitle");
            String shareContent = jsonObject.optString("shareContent");
            if (!StringUtil.isEmpty(shareUrl)) {
                byte[] bytes = Base64.decode(shareUrl, Base64.DEFAULT);
                String decodedUrl = new String(bytes);
                AppUtil.shareLink(AppContext.getInstance(), decodedUrl, shareTitle, shareContent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty userId does nothing. JSONException is handled here, but a decoding exception from
     * userHead propagates to the caller. A missing userHead decodes to an empty string.
     */
    public void openUserCenter(String data) throws UnsupportedEncodingException {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String userId = jsonObject.optString("userId");
            String nickname = jsonObject.optString("nickname");
            String userHead = jsonObject.optString("userHead");
            if (!StringUtil.isEmpty(userId)) {
                String decodedHead = URLDecoder.decode(userHead, "UTF-8");
                IntentNavigator.openUserInfo(context, new UserInfoExtra(userId + "", decodedHead, nickname));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same three fields as openUserCenter, with the same empty-userId rule. The chat is
     * opened through an Activity cast of context, so a non-Activity context throws
     * ClassCastException.
     */
    private void openChat(String data) throws UnsupportedEncodingException {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String userId = jsonObject.optString("userId");
            String nickname = jsonObject.optString("nickname");
            String userHead = jsonObject.optString("userHead");
            if (!StringUtil.isEmpty(userId)) {
                String decodedHead = URLDecoder.decode(userHead, "UTF-8");
                ChatExtra chatExtra = new ChatExtra(1, userId, nickname, decodedHead);
                IntentNavigator.openChat((Activity) context, chatExtra, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
