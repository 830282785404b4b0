/*
 * Sends image uploads, blind-date requests and share reports through OkHttpUtil, and opens share
 * panels limited to QQ and Weibo. The upload methods turn a file path into a base64 string and
 * post it with a type value. Each share method builds its page URL from the logged-in user's id
 * and passes that same URL to reportShare once the share completes. Callers must pass an Activity
 * as the context to either share method. Results go to the caller's SimpleCallback, except in
 * reportShare, which ignores them.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.domain.share.OneKeyShare;
import com.solbedor.xgs.domain.share.ShareBuilder;
import com.solbedor.xgs.domain.share.ShareCallback;
import com.solbedor.xgs.util.BitmapUtil;
import com.solbedor.xgs.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper for Red Envelope feature: API calls, sharing, and uploads.
 */
public class RedEnvelopeActions {

    /**
     * Every endpoint in this class is built on this base, except postRequest, which takes a
     * complete URL.
     */
    private static final String HOST = "http://app.service.example";

    // --- Upload avatar: type=1, img=base64; nothing is sent if the image can't be decoded ---
    public static void uploadAvatar(String filenamePath, SimpleCallback callback) {
        // If the image cannot be decoded, the method returns before any request and the callback
        // gets an error.
        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(filenamePath);
        if (bitmap == null) {
            callback.onFailure();
            return;
        }
        // The image travels as base64 text in the "img" field, with 70 as the second argument to
        // the conversion.
        String base64 = BitmapUtil.bitmapToBase64(bitmap, 70);
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("img", base64);
        OkHttpUtil.postAsync(HOST + "/upload.php/Index/uploadImgForBldate", params, callback);
    }

    // --- Upload photo: type=20, same endpoint ---
    public static void uploadPhoto(String filenamePath, SimpleCallback callback) {
        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(filenamePath);
        if (bitmap == null) {
            callback.onFailure();
            return;
        }
        String base64 = BitmapUtil.bitmapToBase64(bitmap, 70);
        Map<String, String> params = new HashMap<>();
        // This request differs from uploadAvatar's only in its type value, "20" instead of "1",
        // and both go to the same path.
        params.put("type", "20");
        params.put("img", base64);
        OkHttpUtil.postAsync(HOST + "/upload.php/Index/uploadImgForBldate", params, callback);
    }

    // --- Share me: QQ + WEIBO; empty shareImageUrl -> use the logged-in user's image ---
    public static void shareRedEnvelope(Context ctx, String shareImageUrl) {
        // A null or empty argument falls back to the logged-in user's head image, so the share
        // always carries an image.
        if (StringUtil.isEmpty(shareImageUrl)) {
            shareImageUrl = LoginManager.getUhead();
        }
        // The current user's id goes into the query, and the same string is later sent as the
        // reported shareUrl.
        String shareUrl = HOST + "/wap_v2.php/General/WXWap/wxShareMe?userId=" + LoginManager.getUserId();
        // The cast requires ctx to be an Activity, and any other Context throws ClassCastException
        // here.
        OneKeyShare share = new ShareBuilder()
                .setTitle("嘿,过来帮个忙")
                .setText("我在缘分岛抢了个红包,拆不开")
                .setImage(shareImageUrl)
                .setUrl(shareUrl)
                .build((Activity) ctx);
        share.setPlatforms("QQ", "WEIBO");
        // The report is sent only from onShared, so a share that is never completed sends nothing;
        // "app_bldate_bnum" tags it as a share of the user's own envelope.
        share.setCallback(new ShareCallback() {
            @Override public void onShared() {
                reportShare("app_bldate_bnum", shareUrl);
            }
        });
        share.show();
    }

    // --- Share other (blind date): QQ + WEIBO; image is a drawable resource id given as text ---
    public static void shareBlindDate(Context ctx, String toUserId) {
        // The URL names both users, with the sharer taken from LoginManager and toUserId appended
        // as given.
        String shareUrl = HOST + "/wap_v2.php/General/WXWap/wxShareBldate?userId=" + LoginManager.getUserId() + "&toShareUserId=" + toUserId;
        OneKeyShare share = new ShareBuilder()
                .setTitle("你可能还没见过这么污的纸")
                .setImageType(OneKeyShare.P.ImageType.DRAWABLE)
                .setText("嘿嘿嘿…我为您送来一个公职妹子/公职汉纸")
                .setImage("2130839056")
                .setUrl(shareUrl)
                .build((Activity) ctx);
        share.setPlatforms("QQ", "WEIBO");
        share.setCallback(new ShareCallback() {
            @Override public void onShared() {
                reportShare("app_bldate_other", shareUrl);
            }
        });
        share.show();
    }

    /**
     * Both callbacks are empty, so neither success nor error reaches any caller.
     */
    public static void reportShare(String shareType, String shareUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("shareType", shareType);
        params.put("shareUrl", shareUrl);
        OkHttpUtil.postAsync(HOST + "/api_v2.php/Business/Find/shareReport", params, new SimpleCallback() {
            @Override public void onSuccess(HttpEntity entity) { }
            @Override public void onError() { }
        });
    }

    // --- Request blind date with the target user ---
    public static void requestBlindDate(String toUserId, SimpleCallback callback) {
        // Only the target id is sent, and the requesting user does not appear among the
        // parameters.
        Map<String, String> params = new HashMap<>();
        params.put("toUserId", toUserId);
        OkHttpUtil.postAsync(HOST + "/api_v2.php/Business/BlindDate/doBldate", params, callback);
    }

    // --- Plain request to a full url ---
    public static void postRequest(String url, SimpleCallback callback) {
        // Despite the name, this issues a GET with no parameter map, so url must already hold any
        // query.
        OkHttpUtil.getAsync(url, callback);
    }
}
