/*
 * Reads the share link, title and text from the intent once in initView, shows the title and text,
 * and hands the same values to four buttons. The two WeChat buttons differ only in the platform
 * key passed to AppUtil.shareWithPlatform. The message button builds an SMS intent, and the copy
 * button puts only the link on the clipboard.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.ClipboardUtil;
import com.solbedor.xgs.util.ToastUtil;

/**
 * Invites friends to the app with the link a web page hands over (extras "shareUrl", "shareTitle",
 * "shareContent"): to a WeChat friend, to WeChat moments, by text message, or by copying the link.
 */
public class InviteFriendActivity extends BaseActivity {

    private String shareUrl;
    private String shareTitle;
    private String shareContent;

    @Override
    public int getLayoutId() {
        return R.layout.invite_friend_activity;
    }

    @Override
    public void initView() {
        setHeaderTitle("邀请好友");
        setBackButton();
        shareUrl = getIntent().getStringExtra("shareUrl");
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareContent = getIntent().getStringExtra("shareContent");
        ((TextView) findViewById(R.id.invite_title)).setText(shareTitle);
        ((TextView) findViewById(R.id.invite_content)).setText(shareContent);
        findViewById(R.id.invite_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.shareWithPlatform(activity, "WX", shareUrl, shareTitle, null, shareContent);
            }
        });
        findViewById(R.id.invite_wx_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.shareWithPlatform(activity, "WXMOMENTS", shareUrl, shareTitle, null, shareContent);
            }
        });
        findViewById(R.id.invite_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a bare smsto: URI opens a messaging app without a recipient,
                // leaving the user to choose one.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                // sms_body is the extra messaging apps read for prefilled text; the body is the
                // content, a space, then the link, so content "Join" and link "u" give "Join u".
                intent.putExtra("sms_body", shareContent + " " + shareUrl);
                // Without a matching app startActivity would throw ActivityNotFoundException, so
                // the check shows a toast instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(activity, "无法发送短信");
                }
            }
        });
        findViewById(R.id.invite_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the link is copied, without the title or text.
                ClipboardUtil.copyToClipboard(activity, shareUrl);
                ToastUtil.showToast(activity, "复制成功");
            }
        });
    }
}
