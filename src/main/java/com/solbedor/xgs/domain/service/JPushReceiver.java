/*
 * Handles JPush broadcasts but acts only when a signed-in user opens a notification: it clears
 * that notification, parses its JSON extra and opens a screen chosen by the extra's "type".
 * onReceive stores the context in a field first, and both start methods use that field, so they
 * need onReceive to have run. A "topic" opens the talk list, "jumpUrl" opens the in-app web view
 * and "replyTopic" opens a topic page; any other type or a malformed extra opens nothing.
 */
package com.solbedor.xgs.domain.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushReceiver;

import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.module.hybird.XGSWebViewActivity;
import com.solbedor.xgs.presentation.ui.DynamicTopicInfoActivity;
import com.solbedor.xgs.presentation.ui.TalkListActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends PushReceiver {

    /**
     * Set on each onReceive call and read by the start methods, so it is null until the first
     * broadcast arrives.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        // Without a login result every broadcast is dropped, so opening a notification while
        // signed out does nothing.
        if (LoginManager.getLoginResult() == null) return;
        // Despite its name, this holds the notification id, which is used below to clear the
        // opened notification.
        int type = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // The notification is cleared before the extra is checked, so it goes away even when
            // there is no extra.
            JPushInterface.clearNotificationById(context, type);
            if (extra == null) return;
            try {
                // A malformed extra ends in JSONException, which is only printed, so no
                // screen is opened.
                JSONObject json = new JSONObject(extra);
                Intent sendIntent = new Intent();
                // A missing type becomes "" and falls to the default branch. Example:
                // {"type":"topic","value":"news"} opens the talk list with talk_name "news".
                switch (json.optString("type", "")) {
                    case "topic":
                        String talkName = json.optString("value");
                        // An empty or missing value opens nothing.
                        if (!TextUtils.isEmpty(talkName)) {
                            startTalkListActivity(talkName);
                        }
                        break;
                    case "jumpUrl":
                        String url = json.optString("value");
                        if (!TextUtils.isEmpty(url)) {
                            startWebViewActivity(url);
                        }
                        break;
                    case "replyTopic":
                        // A missing contentId still opens the page, with an empty topic_id, unlike
                        // the two cases above.
                        sendIntent.putExtra("topic_id", json.optString("contentId"));
                        sendIntent.setClass(context, DynamicTopicInfoActivity.class);
                        // NEW_TASK is needed because the receiver's context is not an activity.
                        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(sendIntent);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the talk list for the given name through the context stored by onReceive.
     */
    public void startTalkListActivity(String data) {
        Intent intent = new Intent(context, TalkListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("talk_name", data);
        context.startActivity(intent);
    }

    /**
     * Opens the in-app web view on the given URL, also through the stored context.
     */
    public void startWebViewActivity(String url) {
        Intent intent = new Intent(context, XGSWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
