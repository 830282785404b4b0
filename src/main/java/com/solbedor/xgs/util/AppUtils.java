/*
 * Shared static helpers and constants for the app: preference keys, activity request codes, share
 * links, launcher shortcut handling, hashing, phone-number checking, topic sharing and a few
 * system-setting queries. Shortcut install and removal both build the same launch intent through
 * getArtMapLauncherIntent. Before installing, they consult the home app's favorites provider
 * through getLauncherFavoritesContentUri and getLauncherAuthority to avoid adding the shortcut
 * twice. Topic sharing configures one OnekeyShare instance and adjusts its fields per chosen
 * platform just before sending.
 */
package com.solbedor.xgs.util;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.Topic;
import com.solbedor.xgs.presentation.ui.LaunchActivity;

import java.security.MessageDigest;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    public static final String FIRST_START = "FIRST_START";

    public static final String FIRST_USER_INFO_GUIDE = "FIRST_USER_INFO_GUIDE";

    public static final String ALL_FRIEND_LIST= "ALL_FRIEND_LIST";

    public static final String BUNDLE_POSTS_CONTENT= "BUNDLE_POSTS_CONTENT";

    public static final String BUNDLE_POSTS_FILES= "BUNDLE_POSTS_FILES";

    public static final String ALL_HOT_CITY_LIST_INFO_DATA = "ALL_HOT_CITY_LIST_INFO_DATA";

    public static final String ALL_CITY_LIST_INFO_DATA = "ALL_CITY_LIST_INFO_DATA";

    public static final String ALL_CITY_LIST_INFO = "ALL_CITY_LIST_INFO";

    /**
     * Request codes that tell apart results returned to onActivityResult.
     */
    public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
    public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
    public static final int REQUEST_CODE_GETIMAGE_BYCROP = 2;

    public static final int REQUEST_POSTS_TOPIC = 3;

    public static final int REQUEST_CROP_AVATAR = 4;

    public static final int REQUEST_EDIT_NICKNAME = 5;
    public static final int REQUEST_EDIT_BRITHDAY = 14;

    public static final int REQUEST_AREA_INFO = 6;

    public static final int REQUEST_CITY_AREA_INFO = 7;

    public static final int REQUEST_REGION_AREA_INFO = 8;

    public static final int REQUEST_OCCU_INFO = 9;

    public static final int REQUEST_CHILD_OCCU_INFO = 10;

    public static final int REQUEST_EDIT_SLOGAN = 11;

    public static final int REQUEST_CHANNEL_ID = 12;

    public static final int REQUEST_LOCATION_CITY_SELECT_ID = 13;

    public static final int REQUEST_NEAR_SEARCH_SETTING = 14;

    public static final int REQUEST_USER_INFO_SETTING_ID = 15;
    public static final int REQUEST_USER_INFO_FRIEND_ID = 16;

    public static final int REQUEST_SINGLE_IMAGE = 100;
    public static final int REQUEST_MULTI_IMAGE = 200;

    public static final String BROADCAST_User_INFO_CHANGED = "com.solbedor.xgs.changeUserInfo";

    /**
     * Upper bound on photos per post.
     */
    public static final int MaxAllowedPhotoNum = 9;

    public static final int MaxUploadImageWidthLand = 600;
    public static final int MaxUploadImageWidthPort = 600;

    public static final String ACTION_SINGLE_PICK = "com.solbedor.xgs.ACTION_SINGLE_PICK";
    public static final String ACTION_MULTIPLE_PICK = "com.solbedor.xgs.ACTION_MULTIPLE_PICK";

    /**
     * The topic id is appended directly, e.g. id 42 gives the link ending in "tid=42".
     */
    public static final String ShareTopicUrl = "http://app.sample-share.example/Wap/share_detail.html?tid=";

    public static final String ShareTopicDefImg = "http://www.sample-share.example/img/icon_share.png";

    /**
     * 生成带xgs logo的短接图标放置桌面
     */
    public static void installAppShortCut(Context ctx)
    {
        // Broadcasts to the launcher; the embedded intent decides what the shortcut opens.
        Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
        Intent shortcutIntent = getArtMapLauncherIntent(ctx);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        // Stays null if the app label cannot be read, and then no shortcut is requested at all.
        String title = null;
        try
        {
            final PackageManager pm = ctx.getPackageManager();
            title = pm.getApplicationLabel(
                    pm.getApplicationInfo(ctx.getPackageName(),
                            PackageManager.GET_META_DATA)).toString();
        }
        catch (Exception e)
        {
        }
        // shortcutExists returns false when the launcher provider cannot be found or queried, so
        // the broadcast is still sent in that case; the duplicate=false extra asks the launcher
        // itself not to add a second copy.
        if (title != null && !shortcutExists(ctx, title, shortcutIntent)) {
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            shortcut.putExtra(EXTRA_SHORTCUT_DUPLICATE, false);
            Parcelable iconResource = Intent.ShortcutIconResource
                    .fromContext(ctx, R.drawable.ic_launcher);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    iconResource);
            ctx.sendBroadcast(shortcut);
        }

    }

    /**
     * 删除应用桌面的图标
     */
    public static void unInstallAppShortCut(Context ctx) {
        // Removal is matched by name and intent, so both must equal what installAppShortCut sent.
        Intent shortcut = new Intent(ACTION_UNINSTALL_SHORTCUT);
        String title = null;
        try {
            final PackageManager pm = ctx.getPackageManager();
            title = pm.getApplicationLabel(
                    pm.getApplicationInfo(ctx.getPackageName(),
                            PackageManager.GET_META_DATA)).toString();
        } catch (Exception e) {
        }

        // Title may be null here if the label lookup failed; the broadcast is sent regardless.
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);

        // 获取设置下的设备快捷方式的intent   intent 必须和安装快捷方式的那个intent 对应
        Intent shortcutIntent = getArtMapLauncherIntent(ctx);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        ctx.sendBroadcast(shortcut);
    }


    /**
     * Table and query parameter used to build the launcher favorites URI.
     */
    static final String TABLE_FAVORITES = "favorites";
    static final String PARAMETER_NOTIFY = "notify";
    static final String EXTRA_SHORTCUT_DUPLICATE = "duplicate";

    /**
     * Launcher provider permissions used to recognise which provider of the home app holds the
     * favorites.
     */
    static final String PERMISSION_READ = "com.android.launcher.permission.READ_SETTINGS";
    static final String PERMISSION_WRITE = "com.android.launcher.permission.WRITE_SETTINGS";

    static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";


    /**
     * 判断指定title的图标是否存在
     */
    public static boolean shortcutExists(Context context, String title, Intent intent)
    {
        // Starts false so that any missing provider, null cursor or query error reports "not
        // found".
        boolean result = false;

        Uri uri = getLauncherFavoritesContentUri(context);

        if (uri != null)
        {
            ContentResolver cr = context.getContentResolver();

            try
            {
                // Matches on title only; the intent argument is not part of the query.
                Cursor c = cr.query(uri, new String[]{
                        "title", "iconResource" }, "title=?",
                        new String[]{ title }, null);

                if (c != null)
                {
                    try
                    {
                        // True when at least one row has the same title; the cursor is closed in
                        // every case.
                        result = c.moveToFirst();
                    }
                    finally
                    {
                        c.close();
                    }
                }
            }
            catch (Exception e)
            {
            }

        }
        return result;
    }


    /**
     * True only when the developer setting "always finish activities" is exactly 1; a missing
     * setting counts as off.
     */
    public static boolean isAlwaysFinishActivity(Context ctx) {
        try
        {
            int alwaysFinishActi =Settings.System.getInt(ctx.getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES);
            if (alwaysFinishActi == 1)
            {
                return true;
            }
        }
        catch (Settings.SettingNotFoundException e)
        {
            return false;
        }
        return false;
    }

    /**
     * 不同Phone上的桌面程序的authority
     */
    static String getLauncherAuthority(Context context)
    {
        String authority = null;

        // Resolves the default home-screen activity to learn which launcher package is in use.
        Intent intent = new Intent(
                Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null)
        {
            String currentHomePackage = resolveInfo.activityInfo.packageName;

            if (currentHomePackage != null && !currentHomePackage.equals(""))
            {
                try
                {
                    PackageInfo pkg = context.getPackageManager().getPackageInfo(currentHomePackage,
                            PackageManager.GET_PROVIDERS);
                    if (pkg != null)
                    {
                        ProviderInfo[] providers = pkg.providers;
                        if (providers != null)
                        {
                            // Returns the authority of the first provider guarded by the launcher
                            // READ_SETTINGS read permission or the WRITE_SETTINGS write
                            // permission; null if no provider matches or the package cannot be
                            // found.
                            for (ProviderInfo provider : providers)
                            {
                                if (PERMISSION_READ.equals(provider.readPermission))
                                {
                                    authority = provider.authority;
                                    return authority;
                                }
                                if (PERMISSION_WRITE
                                        .equals(provider.writePermission))
                                {
                                    authority = provider.authority;
                                    return authority;
                                }
                            }
                        }
                    }

                }
                catch (PackageManager.NameNotFoundException e)
                {

                }
            }
        }
        return authority;
    }

    /**
     * 桌面程序收藏表的content uri，找不到authority时返回null
     */
    static Uri getLauncherFavoritesContentUri(Context ctx)
    {
        // 找到桌面程序的authroty
        String authority = getLauncherAuthority(ctx);

        if (authority == null)
            return null;
        String uriString = "content://" + authority + "/"
                + TABLE_FAVORITES + "?" + PARAMETER_NOTIFY + "=true";
        Uri uriReturned = Uri.parse(uriString);
        return uriReturned;
    }

    /**
     * 生成xgs 对应的intent
     */

    static Intent getArtMapLauncherIntent(Context ctx) {
        // MAIN plus LAUNCHER targeting LaunchActivity; the flags start a new task or bring the
        // existing one to the front, reset, when the shortcut is tapped.
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 设置点击后操作的intent

        ComponentName com = new ComponentName(ctx, LaunchActivity.class.getName());
        shortcutIntent.setComponent(com);
        shortcutIntent
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return shortcutIntent;
    }

    /**
     * Reads a string entry from the application's manifest meta-data; returns null for null
     * arguments, an unknown package, absent meta-data or an absent key.
     */
    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;

        if (context == null || metaKey == null) {
            return null;
        }

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return apiKey;
    }

    //存入SharedPreferences
    public static void setSharedPreferences(Context context, String Key, String text){
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(Key, text);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
    //读取SharedPreferences
    public static String getSharedPreferences(Context context,String Key){
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Returns an empty string, not null, when the key has never been stored.
        return sp.getString(Key, "");
    }

    /**
     * Returns a 32-character lowercase hex MD5 digest, or "" if the MD5 algorithm is unavailable.
     */
    public static String MD5(String inStr) {

        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        char[] charArray = inStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        // Each char is narrowed to its low 8 bits, so the hash equals a byte-wise MD5 of the text
        // only for characters up to U+00FF.
        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];

        byte[] md5Bytes = md5.digest(byteArray);

        StringBuffer hexValue = new StringBuffer();

        for (int i = 0; i < md5Bytes.length; i++) {
            int val = ((int) md5Bytes[i]) & 0xff;
            // Pads single-digit bytes: value 10 becomes "0a", keeping every byte exactly two
            // characters.
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }

        return hexValue.toString();
    }

    // 判断是否为11位手机号码
    public static boolean isMobileNum(String mobiles) {
        // Three-digit prefix plus eight digits, eleven in total; the anchors make find() require
        // the whole string, so "13812345678" matches and "138123456789" does not.
        String  regExp =  "^(13[0-9]|15[0-9]|18[0-9]|14[57]|17[0-9])[0-9]{8}$" ;
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher( mobiles );
        return m.find();
    }

    public static void shareTopic(final Context context, final Topic topic){
        // Sets the title, link, text and image once, then lets the click listener adjust them for
        // each selected platform before sharing.
        ShareSDK.initSDK(context);
        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setNotification(R.drawable.ic_launcher, context.getString(R.string.app_name));
        oks.setTitle(topic.getContent());

        oks.setTitleUrl(ShareTopicUrl + topic.getTopic_id());
        oks.setText(topic.getContent());
        // The first image is used when non-empty; the default icon is used only when the list is
        // null or empty, so an empty first entry leaves no image set.
        if(topic.getsImages()!=null && topic.getsImages().size()>0){
            if(!StringUtils.isEmpty(topic.getsImages().get(0))){

                oks.setImageUrl(topic.getsImages().get(0));
            }
        }else{
            oks.setImageUrl(ShareTopicDefImg);
        }

        oks.setOnShareButtonClickListener(new PlatformListFakeActivity.OnShareButtonClickListener() {

            @Override
            public void onClick(View view, List<Object> checkedPlatforms) {
                // All edits go to the same oks instance, so with several platforms checked later
                // branches see earlier changes, e.g. QQ's blank title also applies to WeChat
                // Moments.
                for(Object item:checkedPlatforms){
                    Platform plat = (Platform) item;
                    String platName = plat.getName();
                    if(SinaWeibo.NAME.equals(platName)){
                        oks.setText(topic.getContent() + " " + ShareTopicUrl + topic.getTopic_id());
                    }
                    else if(QZone.NAME.equals(platName)){
                        oks.setSite(context.getString(R.string.app_name));
                        oks.setSiteUrl("http://app.sample-share.example/Wap");
                        oks.setTitle("");
                    } else if(QQ.NAME.equals(platName)){

                        oks.setSite(context.getString(R.string.app_name));
                        oks.setSiteUrl("http://app.sample-share.example/Wap");
                        oks.setTitle("");

                    } else if(Wechat.NAME.equals(platName)){
                        oks.setTitle("");
                        oks.setUrl(ShareTopicUrl + topic.getTopic_id());
                    } else if(WechatMoments.NAME.equals(platName)){
                        oks.setUrl(ShareTopicUrl + topic.getTopic_id());
                    }
                }
            }
        });
        oks.show(context);
    }

    /**
     * 返回是否打开了GPS
     */
    public static boolean isGPSEnable(Context context){
        // The setting is a comma-separated provider list such as "network,gps"; null is treated as
        // disabled.
        String str = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (str != null) {
            return str.contains("gps");
        } else {
            return false;
        }
    }

    /*
     * 产生随机数
     */
    public static Long getRandom(){
        // A fresh Random each call, seeded by the platform; the value spans the full long range,
        // negatives included.
        java.util.Random r=new java.util.Random();
        long L=r.nextLong();
        return L;
    }
}
