/*
 * Holds the signed-in user's profile in memory, mirrors it to ObjectPrefs storage, and drives
 * automatic login and logout. The profile is loaded lazily on first read, every profile setter
 * saves the whole object back, and each getter returns a fixed fallback when no profile exists.
 * The auto-login flag lives in the SP_LOGIN_INFO preferences file. Per-user settings go to a file
 * named after the current user id, so which file is used depends on the profile getLoginResult
 * yields at call time.
 */
package com.solbedor.xgs.domain.manager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.hyphenate.util.NetUtils;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.LoginPackage;
import com.solbedor.xgs.data.bean.LoginResult;
import com.solbedor.xgs.data.db.DbManager;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SessionStore;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.event.EventSender;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.presentation.ui.visitor.VisitorLoginActivity;
import com.solbedor.xgs.util.ImageSaver;
import com.solbedor.xgs.util.ObjectPrefs;
import com.solbedor.xgs.util.PrefUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.wxapi.WeiXinAuth;
import com.umeng.analytics.MobclickAgent;

public class LoginManager {

    /**
     * Null means not yet loaded or cleared; getLoginResult refills it from storage.
     */
    public static LoginResult loginResult = null;
    /**
     * Set only by a login in this process, so after a restart it is false even if a profile is
     * stored. autoLoginIfPossible relies on this.
     */
    public static boolean loggedIn = false;

    /**
     * Memory state, the auto-login flag and the stored profile are all in place before the event
     * is posted and conversations are migrated, so whatever those steps trigger can already read
     * the user.
     */
    public static void onLoginSuccess(LoginResult result) {
        loggedIn = true;
        loginResult = result;
        enableAutoLogin();
        saveLoginResult(result);
        EventSender.postEvent31();
        ImageSaver.migrateConversations();
    }

    /**
     * Returns an empty string rather than null when nobody is logged in, because the id is
     * concatenated into per-user preference file names.
     */
    public static String getUserId() {
        return getLoginResult() != null ?
               getLoginResult().getUserId() : "";
    }

    public static String getCurrentUserId() {
        return getUserId();
    }

    public static String getMobile() {
        return getLoginResult() != null ?
               getLoginResult().getMobile() : null;
    }

    public static long getBirthday() {
        return getLoginResult() != null ?
               getLoginResult().getBirthday() : 0;
    }

    /**
     * -1 marks an unknown count; it is also the value handleLoginResponse stores on every login.
     */
    public static int getTopicNum() {
        return getLoginResult() != null ?
               getLoginResult().getTopicNum() : -1;
    }

    public static int getFriendNum() {
        return getLoginResult() != null ?
               getLoginResult().getFriendNum() : -1;
    }

    public static int getMarriage() {
        return getLoginResult() != null ?
               getLoginResult().getMarriage() : 0;
    }

    public static String getOccu() {
        return getLoginResult() != null ?
               getLoginResult().getOccu() : "";
    }

    public static String getGender() {
        return getLoginResult() != null ?
               getLoginResult().getGender() : "male";
    }

    public static String getNickname() {
        return getLoginResult() != null ?
               getLoginResult().getNickname() : "";
    }

    public static String getGuid() {
        return getLoginResult() != null ?
               getLoginResult().getGuid() : "";
    }

    public static String getSchool() {
        return getLoginResult() != null ?
               getLoginResult().getSchool() : "";
    }

    public static String getWorkCity() {
        return getLoginResult() != null ?
               getLoginResult().getWorkCity() : "";
    }

    public static String getUhead() {
        return getLoginResult() != null ?
               getLoginResult().getUhead() : "";
    }

    /**
     * Setters do nothing when there is no profile. Otherwise the changed object is saved whole, so
     * each call rewrites every stored field.
     */
    public static void setUhead(String uhead) {
        if (getLoginResult() != null) {
            getLoginResult().setUhead(uhead);
            saveLoginResult(getLoginResult());
        }
    }

    public static void setFriendAuth(boolean isFriendAuth) {
        if (getLoginResult() != null) {
            getLoginResult().setFriendAuth(isFriendAuth);
            saveLoginResult(getLoginResult());
        }
    }

    public static void setBirthday(long birthday) {
        if (getLoginResult() != null) {
            getLoginResult().setBirthday(birthday);
            saveLoginResult(getLoginResult());
        }
    }

    public static void setSchool(String school) {
        if (getLoginResult() != null) {
            getLoginResult().setSchool(school);
            saveLoginResult(getLoginResult());
        }
    }

    public static void setOccu(String occu) {
        if (getLoginResult() != null) {
            getLoginResult().setOccu(occu);
            saveLoginResult(getLoginResult());
        }
    }

    public static void setWorkCity(String workCity) {
        if (getLoginResult() != null) {
            getLoginResult().setWorkCity(workCity);
            saveLoginResult(getLoginResult());
        }
    }

    public static void setNickname(String nickname) {
        if (getLoginResult() != null) {
            getLoginResult().setNickname(nickname);
            saveLoginResult(getLoginResult());
        }
    }

    public static void setMobile(String phoneNumber) {
        if (getLoginResult() != null) {
            getLoginResult().setMobile(phoneNumber);
            saveLoginResult(getLoginResult());
        }
    }

    /**
     * If loading yields null, the field stays null and the next call tries to load again.
     */
    public static LoginResult getLoginResult() {
        if (loginResult == null) {
            loginResult = loadLoginResult();
        }
        return loginResult;
    }

    public static void saveLoginResult(LoginResult result) {
        ObjectPrefs.saveObject(AppContext.getInstance(), result);
    }

    /**
     * Resets the auto-login flag, the memory state, the database session and the stored profile
     * together.
     */
    public static void clearLoginResult() {
        disableAutoLogin();
        loginResult = null;
        loggedIn = false;
        DbManager.clearSession();
        ObjectPrefs.clearObject(AppContext.getInstance(), LoginResult.class);
    }

    private static LoginResult loadLoginResult() {
        return (LoginResult) ObjectPrefs.loadObject(AppContext.getInstance(), LoginResult.class);
    }

    /**
     * apply writes asynchronously: the flag is visible in memory at once but may reach disk later.
     */
    private static void enableAutoLogin() {
        SharedPreferences sharedPref = AppContext.getInstance().getSharedPreferences("SP_LOGIN_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("IS_AUTO_LOGIN", true);
        editor.apply();
    }

    private static void disableAutoLogin() {
        SharedPreferences sharedPref =
                AppContext.getInstance().getSharedPreferences("SP_LOGIN_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove("IS_AUTO_LOGIN");
        editor.apply();
    }

    /**
     * Writes the user id and the auto-login flag to the same file that isAutoLogin reads.
     */
    public static void saveLoginAccount(final Context context, String userId, String password) {
        SharedPreferences sharedPref = context.getSharedPreferences("SP_LOGIN_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("SP_LOGIN_INFO_USERID", userId);
        editor.putBoolean("IS_AUTO_LOGIN", true);
        editor.apply();
    }

    public static void clearPassword(final Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("SP_LOGIN_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove("SP_LOGIN_INFO_PASSWORD");
        editor.apply();
    }

    @Deprecated
    public static void clearRefreshToken(Context context) {
        // Clears the stored token and resets its time value to 0.
        PrefUtil.putString(context, "resfreshTokenStr", null);
        PrefUtil.saveLong(context, "resfreshTokenExp", 0L);
    }

    @Deprecated
    public static void saveRefreshToken(Context context, String token) {
        PrefUtil.putString(context, "resfreshTokenStr", token);
        // The time stored with the token is the moment it was saved.
        PrefUtil.putLong(context, "resfreshTokenExp", System.currentTimeMillis());
    }

    /**
     * Acts only when offline is not the case and no login has happened in this process. If the
     * flag is set, the server auto-login runs; otherwise the visitor login screen opens. Offline,
     * nothing happens.
     */
    public static void autoLoginIfPossible(Context context) {
        if (!loggedIn && NetUtils.hasNetwork(context)) {
            if (isAutoLogin(context)) {
                requestAutoLogin(context);
            } else {
                goToVisitorLogin(context);
            }
        }
    }

    public static boolean isAutoLogin(Context context) {
        return PrefUtil.getPreferences(context, "SP_LOGIN_INFO").getBoolean("IS_AUTO_LOGIN", false);
    }

    /**
     * A network failure is ignored, leaving the user logged out with no redirect.
     */
    private static void requestAutoLogin(final Context context) {
        OkHttpUtil.getAsync("http://app.social.example/api_v2.php/Rest/User/autoLogin", new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity response) {
                handleLoginResponse(context, response);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private static void goToVisitorLogin(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, VisitorLoginActivity.class);
        intent.putExtra("reLogin", true);
        context.startActivity(intent);
    }

    /**
     * When ret is 1, the LoginPackage's loginUser becomes the session, with friend and topic
     * counts forced to -1. Any other ret sends the user to visitor login. An exception, such as
     * bad JSON or a null loginUser, is swallowed, and whatever steps already ran stay applied.
     */
    static void handleLoginResponse(Context context, HttpEntity response) {
        try {
            if (response.ret == 1) {
                LoginPackage loginPackage = JSON.parseObject(response.data, LoginPackage.class);
                LoginResult userBean = loginPackage.loginUser;
                userBean.setFriend_num(-1);
                userBean.setTopic_num(-1);
                onLoginSuccess(userBean);
                WeiXinAuth weiXinAuth = loginPackage.wx_data;
                // The WeChat refresh token is saved only when it is present and non-empty.
                if (weiXinAuth != null && !StringUtil.isEmpty(weiXinAuth.getRefreshToken())) {
                    saveRefreshToken(context, weiXinAuth.getRefreshToken());
                }
            } else {
                goToVisitorLogin(context);
            }
        } catch (Exception e) {
        }
    }

    /**
     * clearUserPreferences builds its file name from the current user id, so it must run before
     * clearLoginResult empties the profile. After that, the session, notifications and push are
     * stopped.
     */
    public static void logout(Context context) {
        MobclickAgent.onProfileSignOff();
        clearUserPreferences(context);
        AppStats.reset();
        clearPassword(context);
        clearRefreshToken(context);
        clearLoginResult();
        SessionStore.clear(context);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        JPushInterface.clearAllNotifications(context);
        JPushInterface.stopPush(context);
    }

    private static void clearUserPreferences(Context context) {
        // For example, user id 42 gives the file SP_LOGIN_INFO_42. With no user the id is empty,
        // so the name ends at the underscore.
        PrefUtil.getPreferences(context, "SP_LOGIN_INFO_" + getUserId()).edit()
                .clear().apply();
    }

    /**
     * Values of any other type, such as a Double, are not stored and no error is raised.
     */
    public static void putUserPreference(Context context, String name, Object value) {
        SharedPreferences.Editor prefs = PrefUtil.getPreferences(context, "SP_LOGIN_INFO_" + getUserId())
                .edit();
        if (value instanceof String) {
            prefs.putString(name, (String) value)
                    .apply();
        } else if (value instanceof Boolean) {
            prefs.putBoolean(name, (Boolean) value)
                    .apply();
        } else if (value instanceof Long) {
            prefs.putLong(name, (Long) value)
                    .apply();
        } else if (value instanceof Integer) {
            prefs.putInt(name, (Integer) value)
                    .apply();
        } else if (value instanceof Float) {
            prefs.putFloat(name, (Float) value)
                    .apply();
        }
    }

    /**
     * dataType is tested in the order Boolean, String, Long, Integer, Float, and the matching
     * getter reads with defValue cast to that type. An unmatched type returns defValue unchanged.
     * defValue must fit the chosen type, or the cast throws.
     */
    public static Object getUserPreference(Context context, String name, Class
            dataType, Object defValue) {
        SharedPreferences prefs = PrefUtil.getPreferences(context, "SP_LOGIN_INFO_" + getUserId());
        if (dataType.isAssignableFrom(Boolean.class)) {
            defValue = prefs.getBoolean(name, (Boolean) defValue);
        } else if (dataType.isAssignableFrom(String.class)) {
            defValue = prefs.getString(name, (String) defValue);
        } else if (dataType.isAssignableFrom(Long.class)) {
            defValue = prefs.getLong(name, (Long) defValue);
        } else if (dataType.isAssignableFrom(Integer.class)) {
            defValue = prefs.getInt(name, (Integer) defValue);
        } else if (dataType.isAssignableFrom(Float.class)) {
            defValue = prefs.getFloat(name, (Float) defValue);
        }
        return defValue;
    }
}
