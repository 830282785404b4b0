/*
 * Static helpers for the app's screens: string preferences, MD5 hex hashing, mobile-number checks,
 * WeChat sharing of topics, groups, users and links, push-notification setup, the IM match
 * message, and activity launches. The preference helpers feed initPushNotification, which reads
 * the sound and vibrate switches saved through savePreference. Group, user, link and platform
 * sharing all end in ShareHelper.shareToWx, while topics go through ShareBuilder. Several methods
 * cast the Context to Activity, so callers must pass an Activity there.
 */
package com.solbedor.xgs.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.FigureUser;
import com.solbedor.xgs.data.bean.NewTopic;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.group.Group;
import com.solbedor.xgs.data.db.entity.ChatUser;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.manager.AppStats;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.domain.share.OneKeyShare;
import com.solbedor.xgs.domain.share.ShareBuilder;
import com.solbedor.xgs.domain.share.ShareHelper;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.presentation.fragment.MainFragmentActivity;
import com.solbedor.xgs.presentation.module.im.newim.conversation.ConversationTypes;
import com.solbedor.xgs.presentation.ui.ViewPhotoPagerActivity;
import com.solbedor.xgs.widget.TopicContentTextView;

import java.io.Serializable;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtil {

    /**
     * Writes into the default SharedPreferences; apply() updates the in-memory values at once and
     * saves to disk in the background, so a following getPreference already sees the value.
     */
    public static void savePreference(Context cxt, String key, String value) {
        SharedPreferences.Editor sa = PreferenceManager.getDefaultSharedPreferences(cxt).edit();
        sa.putString(key, value);
        sa.apply();
    }

    /**
     * Returns "" rather than null when the key was never saved, so callers can compare against
     * literal values such as "0" without a null check.
     */
    public static String getPreference(Context cxt, String key) {
        String value = PreferenceManager.getDefaultSharedPreferences(cxt).getString(key, "");
        return value;
    }


    /**
     * Returns the 32-character lowercase hex MD5 of input, or "" if the MD5 digest cannot be
     * obtained.
     */
    public static String md5(String input) {
        String s;
        MessageDigest algorithm;
        try {
            algorithm = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        // Each char is cast to a byte, keeping only its low 8 bits, so the hashed bytes equal the
        // characters only for values below 256.
        char[] inputByte = input.toCharArray();
        byte[] inputByteNew = new byte[inputByte.length];
        for (int i = 0; i < inputByte.length; i++) {
            inputByteNew[i] = (byte) inputByte[i];
        }
        byte[] digestByte = algorithm.digest(inputByteNew);
        StringBuilder md5StrBuff = new StringBuilder();
        for (byte b : digestByte) {
            // Bytes below 0x10 give one hex digit and get a leading zero, e.g. 0x0A becomes "0a",
            // so every byte takes exactly two characters.
            if (Integer.toHexString(0xFF & b).length() == 1)
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & b));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & b));
        }
        s = md5StrBuff.toString();
        return s;
    }


    public static boolean isPhoneNumber(String number) {
        // Accepts exactly 11 digits starting with 13x, 145, 147, 15x, 17x or 18x; the ^ and $
        // anchors make find() match the whole string, so a 12-digit "138001380001" fails.
        Pattern p = Pattern.compile("^(13[0-9]|15[0-9]|18[0-9]|14[57]|17[0-9])[0-9]{8}$");
        Matcher m = p.matcher(number);
        return m.find();
    }


    /**
     * 分享主题
     */
    public static void shareTopic(Context context, NewTopic topic) {
        // 图片
        String image = null;
        // The first image is used only when the list is non-empty and that entry is non-empty;
        // otherwise the poster's head image becomes the share picture.
        if (topic.images != null && topic.images.size() > 0 && !StringUtil.isEmpty(topic.images.get(0))) {
            image = topic.images.get(0);

        }
        image = image != null ? image : topic.userHead;
        // 内容
        String content = TopicContentTextView.formatContent(topic.content);
        // build takes an Activity, so context must be one or the cast throws ClassCastException.
        new ShareBuilder()
                .setTitle(topic.title)
                .setDescription(content)
                .setImageUrl(image)
                .setUrl("http://app.sharehost.example/Wap/share_detail.html?tid=" + topic.tid)
                .build(((Activity) context))
                .share();
    }

    /**
     * 分享圈子
     */
    public static void shareGroup(final Context context, Group group) {
        Map<String, Object> params = new HashMap<>();
        params.put("group_id", group.getGroupId());
        // The share link comes from the server first; sharing happens only in the asynchronous
        // callback, after this method has returned.
        OkHttpUtil.getWithParams("http://app.sharehost.example/api_v2.php/General/WXWap/getShareUrl", params, new SimpleCallback() {
            @Override
            public void onSuccess(final HttpEntity entity) {
                // Only ret == 1 leads to a share, with entity.data as the link; any other ret ends
                // silently with no toast.
                if (entity.ret == 1) {
                    String nickname = LoginManager.getNickname();
                    String shareText = "我是" + nickname + "，新公社有很多身份相当的圈子，很好玩，你也来试试";
                    shareLink(context, entity.data, "来自新公社邀请，非邀请不得入", shareText);
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showLoadFailToast(context);
            }
        });
    }

    public static void shareLink(Context context, String url, String title, String content) {
        // Passes false as the second argument, the value shareWithPlatform uses for any platform
        // other than "WXMOMENTS"; the share image is the logged-in user's head.
        ShareHelper.shareToWx(context, false, url, LoginManager.getUhead(), OneKeyShare.P.ImageType.URL, title, content);
    }


    /**
     * 分享用户
     */
    public static void shareUser(Context context, FigureUser user) {
        // The user id goes into the page URL as bId, and the user's own head, title and
        // description fill the share card.
        String url = "http://app.sharehost.example/wap_v2.php/Business/FindWap/SocialUser?bId=" + user.getId();
        ShareHelper.shareToWx(context, false, url,  user.getHeadUrl(), OneKeyShare.P.ImageType.URL, user.title, user.getDesc());
    }


    /**
     * Applies the saved notification settings to push notifications.
     */
    public static void init() {
        // Push setup is the only step, so calling init again after the sound or vibrate preference
        // changes rebuilds the notification style from the new values.
        initPushNotification();
    }

    /**
     * A saved value of "0" turns sound or vibration off and anything else, including a missing key
     * (""), leaves it on; lights are on in all four cases. E.g. SET_MSG_SOUND "0" with
     * SET_MSG_VIBRATE unset gives DEFAULT_VIBRATE | DEFAULT_LIGHTS.
     */
    public static void initPushNotification() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(AppContext.getInstance());
        builder.statusBarDrawable = R.drawable.notification_icon;
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        String strSound = AppUtil.getPreference(AppContext.getInstance(), "SET_MSG_SOUND");
        String strVibrate = AppUtil.getPreference(AppContext.getInstance(), "SET_MSG_VIBRATE");
        if ("0".equals(strSound)) {
            if ("0".equals(strVibrate)) {
                builder.notificationDefaults = Notification.DEFAULT_LIGHTS; // 系统默认呼吸灯
            } else {
                builder.notificationDefaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  // 系统默认震动
            }
        } else {
            if ("0".equals(strVibrate)) {
                builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS; //系统默认声音
            } else {
                builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置为铃声与震动都要
            }
        }
        // The builder is stored under id 1, so calling this again replaces the earlier style for
        // that id.
        JPushInterface.setPushNotificationBuilder(1, builder);
    }


    /**
     * 发送 匹配 消息
     */
    public static void sendMatchMessage(String matchUserId,
                                        String matchLevel, Boolean isImprove, ChatUser chatUser) {
        // The chat user, when given, is stored through LocalDataStore before anything is sent; a
        // null chatUser just skips that step.
        if (chatUser != null) {
            LocalDataStore.saveChatUser(chatUser);
        }
        String mUserId = LoginManager.getUserId();
        String mNickName = LoginManager.getNickname();
        String mUserHead = LoginManager.getUhead();
        // The final true creates the conversation when none exists yet, so conversation is
        // non-null for the removeMessage call at the end.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(matchUserId,
                ConversationTypes.toConversationType(1), true);
        EMMessage matchMessage = EMMessage
                .createSendMessage(EMMessage.Type.TXT);
        EMMessageBody body;
        // isImprove picks the text: true announces the raised level, false names the sender and
        // the level, e.g. matchLevel "4" ends the text with "4颗星".
        if (isImprove) {
            body = new EMTextMessageBody("恭喜你，你们的匹配指数上升为:" + matchLevel + "颗星");
        } else {
            body = new EMTextMessageBody(mNickName + "刚刚和你进行了DNA匹配，匹配结果为："
                    + matchLevel + "颗星");
        }
        matchMessage.addBody(body);
        // These attributes carry the sender's id, nickname and head, msgType "userMatch",
        // isImprove and the level alongside the text, so the receiving side can read them without
        // parsing the body.
        matchMessage.setAttribute("userId", mUserId);
        matchMessage.setAttribute("nickname", mNickName);
        matchMessage.setAttribute("headImageUrlStr", mUserHead);
        matchMessage.setAttribute("msgType", "userMatch");
        matchMessage.setAttribute("isImprove", isImprove.booleanValue());
        matchMessage.setAttribute("userMatchLevel", matchLevel);
        matchMessage.setReceipt(matchUserId);
        EMClient.getInstance().chatManager().sendMessage(matchMessage);
        AppStats.recordMessage(matchMessage);
        // After sending, the conversation's latest message, expected to be this match message, is
        // removed from the local conversation, so the sender's own chat does not show it.
        conversation.removeMessage(conversation.getLastMessage().getMsgId());
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainFragmentActivity in the
     * task and returns to it; finish is honoured only when context is an Activity.
     */
    public static void navigateToMain(Context context, boolean finish) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, MainFragmentActivity.class);
        context.startActivity(intent);
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }


    /**
     * Hands the URL to whatever app handles ACTION_VIEW; if none does, startActivity throws
     * ActivityNotFoundException.
     */
    public static void openUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(it);
    }


    public static void shareWithPlatform(Context context, String platform, String url, String title, String image, String description) {
        // Only the exact string "WXMOMENTS" turns the first flag on; any other platform, or null,
        // shares with it off.
        ShareHelper.shareToWx(context, "WXMOMENTS".equals(platform), url, image, OneKeyShare.P.ImageType.URL, title, description);
    }


    // 复制内容为纯文本
    public static void showCopyDialog(final Context context, final String data) {
        // The list has one item, so the tapped index is ignored and every tap copies data and
        // confirms with a toast.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(new CharSequence[]{"复制内容"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClipboardUtil.copyToClipboard(context, data);
                ToastUtil.showToast(context, "复制成功");
                dialog.dismiss();
            }
        }).show();
    }



    /**
     * The photos list is cast to Serializable for the extra, so it must be a serializable List
     * such as ArrayList or the cast throws; position is the index the viewer opens at.
     */
    public static void viewPhotos(Context context, int position, List<Photo> photos, boolean isMe) {
        Intent intent = new Intent();
        intent.setClass(context, ViewPhotoPagerActivity.class);
        intent.putExtra("image_index", position);
        intent.putExtra("is_me", isMe);
        intent.putExtra("images", (Serializable) photos);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out_quick);
    }



    /**
     * Same launch as viewPhotos, with an extra "from" int passed to the viewer.
     */
    public static void viewPhotosFrom(Context context, int position, List<Photo> photos, boolean isMe, int from) {
        Intent intent = new Intent();
        intent.setClass(context, ViewPhotoPagerActivity.class);
        intent.putExtra("image_index", position);
        intent.putExtra("is_me", isMe);
        intent.putExtra("images", (Serializable) photos);
        intent.putExtra("from", from);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out_quick);
    }




}
