/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (ShareSDK is not served).
 * show() lists the share platforms in a dialog; the picked platform goes to the
 * OnShareButtonClickListener, and then, since no platform client is installed and no account is
 * signed in, the share ends with a "not installed" toast. From a context that is not an
 * Activity no dialog can be shown, so only the toast appears.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {

    private boolean ssoDisabled;
    private int notificationIcon;
    private String notificationTitle;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String site;
    private String siteUrl;
    private PlatformListFakeActivity.OnShareButtonClickListener shareButtonClickListener;

    public void disableSSOWhenAuthorize() {
        // ssoDisabled is never read here. In OnekeyShare it makes authorization use the web page
        // instead of the platform's installed client.
        ssoDisabled = true;
    }

    public void setNotification(int icon, String title) {
        this.notificationIcon = icon;
        this.notificationTitle = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setOnShareButtonClickListener(PlatformListFakeActivity.OnShareButtonClickListener listener) {
        this.shareButtonClickListener = listener;
    }

    public void show(final Context context) {
        if (!(context instanceof Activity)) {
            Toast.makeText(context, "未安装分享客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        // The title, text, image and links set above are never read. OnekeyShare itself sends them
        // to the picked platform.
        final Platform[] platforms = {new SinaWeibo(), new QZone(), new QQ(), new Wechat(), new WechatMoments()};
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].getName();
        }
        new AlertDialog.Builder(context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<Object> checked = new ArrayList<Object>();
                        checked.add(platforms[which]);
                        if (shareButtonClickListener != null) {
                            shareButtonClickListener.onClick(((AlertDialog) dialog).getListView(), checked);
                        }
                        // The toast comes after every pick, with no share attempted, whereas
                        // OnekeyShare shares the content through the picked platform.
                        Toast.makeText(context, platforms[which].getName() + " 未安装", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
