/*
 * Wraps the WeChat, QQ and Weibo SDKs for login and sharing. Each SDK client is a static field
 * that is created on first use and then reused. The WeChat client keeps the first context passed
 * to it, while QQ and Weibo take the application context. The share methods fill in defaults for a
 * missing URL, title or text, can attach a 150 by 150 thumbnail, and send one request to the
 * platform app. WeChat shares build their request on a new background thread; QQ and Weibo run on
 * the caller's thread.
 */
package com.solbedor.xgs.domain.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.solbedor.xgs.domain.share.OneKeyShare.P.ImageType;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.InputStream;
import java.net.URL;

/**
 * 分享的一些帮助类
 */

public class ShareHelper {

    /**
     * Created by registerWx on the first getWxApi call and reused after that.
     */
    private static IWXAPI wxApi;

    private static Tencent tencent;

    private static void registerWx(Context context) {
        // Creates the client with the app id and registers that id with WeChat; the true argument
        // asks the SDK to check the app signature.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    public static IWXAPI getWxApi(Context context) {
        if (wxApi == null) {
            registerWx(context);
        }
        return wxApi;
    }

    private static IWeiboShareAPI weiboApi;

    /**
     * Creates and registers the Weibo client on the first call only.
     */
    public static IWeiboShareAPI getWeiboApi(Context context) {
        if (weiboApi == null) {
            initWeibo(context);
        }
        return weiboApi;
    }

    public static Tencent getTencent(Context context) {
        if (tencent == null) {
            initTencent(context);
        }
        return tencent;
    }

    private static void initTencent(Context context) {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
    }

    private static void initWeibo(Context context) {
        weiboApi = WeiboShareSDK.createWeiboAPI(context.getApplicationContext(), "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();
    }

    /**
     * 微信登陆
     */
    public static void loginWithWechat(Context context) {
        // Requests user-info scope; state is echoed back in WeChat's reply so that the reply can
        // be matched to this request.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "xgs_wx_login";
        getWxApi(context).sendReq(req);
    }

    /**
     * 分享到微信
     *
     * @param toCircle 是否朋友圈，false分享给朋友，true分享到朋友圈
     */
    public static void shareToWx(final Context context, final boolean toCircle, final String url, final String imageUrl, final ImageType imageType, final String title, final String description) {
        // The toast shows on the caller's thread before the work moves to the background thread.
        ToastUtil.showToast(context,"分享中");
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                Bitmap image = null;
                byte[] imageData = null;
                // Only the URL and DRAWABLE types load a thumbnail; SDCARD or an empty imageUrl
                // sends the share without one.
                if (!TextUtils.isEmpty(imageUrl)) {
                    try {
                        if (imageType == ImageType.URL) {
                            // This downloads over the network, which is why the work runs on the
                            // background thread.
                            InputStream input = new URL(imageUrl).openStream();
                            Bitmap bit = BitmapFactory.decodeStream(input);
                            image = Bitmap.createScaledBitmap(bit, 150, 150, true);
                            bit.recycle();
                        } else if (imageType == ImageType.DRAWABLE) {
                            // With DRAWABLE the string holds a resource id, so "12" decodes
                            // resource 12; a non-numeric string throws and is caught below.
                            int drawable = Integer.valueOf(imageUrl).intValue();
                            Bitmap bit = BitmapFactory.decodeResource(context.getResources(), drawable);
                            image = Bitmap.createScaledBitmap(bit, 150, 150, true);
                            bit.recycle();
                        }
                        if (image != null) imageData = NetworkUtil.bmpToByteArray(image, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                IWXAPI api = getWxApi(context);
                WXWebpageObject webpage = new WXWebpageObject();
                // A null url, title or description falls back to a fixed page, a fixed title or
                // empty text.
                webpage.webpageUrl = url != null ? url : "http://app.sharesite.example";
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title != null ? title : "来自星河的分享";
                msg.description = description != null ? description : "";
                if (imageData != null) msg.thumbData = imageData;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the transaction id for this request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // toCircle picks the Moments timeline over a chat with one friend.
                req.scene = toCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
            }
        });

        thread.start();
    }

    /**
     * 分享到QQ
     */
    public static void shareToQq(Activity context, String url, String imageUrl, ImageType imageType, String title, String description) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // An empty title falls back to the default, but url and description fall back only when
        // null, so an empty url is sent unchanged.
        params.putString("title", TextUtils.isEmpty(title) ? "来自星河的分享" : title);
        params.putString("targetUrl", url == null ? "http://app.sharesite.example" : url);
        params.putString("summary", description == null ? "" : description);
        // Only a non-empty imageUrl is added to the bundle.
        if (!TextUtils.isEmpty(imageUrl)) params.putString("imageUrl", imageUrl);
        params.putString("appName", "星河");
        // The listener only prints the outcome and reports nothing back to the caller.
        getTencent(context).shareToQQ(context, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                System.out.println("分享成功");
            }

            @Override
            public void onError(UiError uiError) {
                System.out.println("分享失败");
            }

            @Override
            public void onCancel() {
                System.out.println("分享取消");
            }
        });
    }

    /**
     * Builds a webpage share for Weibo. The thumbnail is downloaded on the caller's thread, and
     * any failure there is swallowed, leaving the share without a thumbnail.
     */
    public static void shareToWeibo(Activity context, String url, String imageUrl, ImageType imageType, String title, String description) {
        com.sina.weibo.sdk.api.WeiboMultiMessage message = new com.sina.weibo.sdk.api.WeiboMultiMessage();
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID identifies this media object.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = description;
        if (!TextUtils.isEmpty(imageUrl)) {
            try {
                InputStream in = new URL(imageUrl).openStream();
                Bitmap bit = BitmapFactory.decodeStream(in);
                Bitmap bmp = Bitmap.createScaledBitmap(bit, 150, 150, true);
                bit.recycle();
                mediaObject.thumbData = NetworkUtil.bmpToByteArray(bmp, true);
            } catch (Exception e) {
            }
        }
        // Only a null url falls back to the fixed page; title and description pass through as
        // given, even when null.
        mediaObject.actionUrl = url == null ? "http://app.sharesite.example" : url;
        mediaObject.defaultText = "分享网页(来自星河App)";
        SendMultiMessageToWeiboRequest req = new SendMultiMessageToWeiboRequest();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.multiMessage = message;
        // Auth info carries the app key and redirect URL that Weibo uses if the user has to sign
        // in.
        com.sina.weibo.sdk.auth.AuthInfo authInfo = new com.sina.weibo.sdk.auth.AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://www.sharesite.example", "");
        // Each outcome only prints a marker.
        getWeiboApi(context).sendRequest(context, req, authInfo, "", new com.sina.weibo.sdk.auth.WeiboAuthListener() {
            @Override
            public void onComplete(Bundle bundle) {
                System.out.println(1);
            }

            @Override
            public void onWeiboException(WeiboException e) {
                System.out.println(2);
            }

            @Override
            public void onCancel() {
                System.out.println(3);
            }
        });
    }

}
