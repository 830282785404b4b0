/*
 * Wraps the main application's singleton in a lazily built singleton of its own, so older screens
 * get a Context whose calls go to that application and a place for their own session values.
 * Identity, activities and location are read from LoginManager and the main application on each
 * call. The profile and the cookie store are rebuilt from those sources when asked for. Loading
 * dialogs live in one static field shared by all screens, so a show on one screen and a close on
 * another pair up.
 */
package com.solbedor.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.solbedor.xgs.bean.UserInfo;
import com.solbedor.xgs.data.bean.LoginResult;
import com.solbedor.xgs.data.request.PersistentHttpCookieStore;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.widget.LoadingDialog;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.net.HttpCookie;
import java.util.Date;

/**
 * The older screens' view of the application. It is the same application as
 * presentation.base.AppContext (the one the manifest starts): this object wraps that instance, so
 * it serves as the Context the older screens hand to xUtils, preferences and broadcasts, and it
 * keeps their session state. The signed-in user, the activity list and the location are the main
 * application's; the older screens' own values (current city, last topic ids, ...) live here.
 */
public class AppContext extends ContextWrapper {

    /**
     * Built on the first getInstance call and then shared by every caller.
     */
    private static AppContext instance;
    /**
     * The one loading dialog of all screens; null after closeProgressDialog until the next show.
     */
    private static LoadingDialog progressDialog;

    private final com.solbedor.xgs.presentation.base.AppContext app;
    private final ActivityStack activityStack;
    private UserInfo userInfo;
    private String loginUserId;
    /**
     * Fallback location, read only while the main application reports none.
     */
    private BDLocation locData;
    /**
     * One store object reused by every getRestoredCookies call; each call empties and refills it.
     */
    private CookieStore restoredCookies;
    private String locationCity;
    private boolean updateOccu;
    private String lastTongZhiTopicID;
    private String lastHotTopicID;

    private AppContext(com.solbedor.xgs.presentation.base.AppContext app) {
        // The wrapped base is the main application, so preferences, system services and broadcasts
        // called on this object go to it.
        super(app);
        this.app = app;
        this.activityStack = new ActivityStack();
    }

    public static synchronized AppContext getInstance() {
        // Synchronized on the class, so two threads can't each build a wrapper.
        if (instance == null) {
            instance = new AppContext(com.solbedor.xgs.presentation.base.AppContext.getInstance());
        }
        return instance;
    }

    /**
     * The screens' activity list, kept in the main application's list.
     */
    public ActivityStack getActivityManager() {
        return activityStack;
    }

    /**
     * Not static: it reaches the outer wrapper's app field and keeps no list of its own.
     */
    public class ActivityStack {

        public void pushActivity(Activity activity) {
            app.addActivity(activity);
        }

        public void popActivity(Activity activity) {
            app.removeActivity(activity);
        }
    }

    /**
     * The signed-in user: LoginManager's login result; null while nobody is signed in.
     */
    public LoginResult getLoginResult() {
        return LoginManager.getLoginResult();
    }

    /**
     * The signed-in user's profile in the older form, built from the login result and rebuilt
     * when another user signs in; null while nobody is signed in. Changes the screens make to it
     * stay until the user changes.
     */
    public UserInfo getUserInfo() {
        // Read from LoginManager on every call, so a sign-out or a new sign-in is seen at once.
        LoginResult current = LoginManager.getLoginResult();
        if (current == null) {
            userInfo = null;
            loginUserId = null;
            return null;
        }
        // Rebuilt when the signed-in id differs from the cached one. For example, if user 1001
        // signs out and 1002 signs in, the profile is rebuilt, and screen edits to 1001's profile
        // are dropped.
        if (userInfo == null || loginUserId == null || !loginUserId.equals(current.getUserId())) {
            userInfo = toUserInfo(current);
            loginUserId = current.getUserId();
        }
        return userInfo;
    }

    /**
     * The login result's fields as the older screens read them: birthday in epoch seconds, age in
     * whole 365-day years, the marriage code with its label.
     */
    private static UserInfo toUserInfo(LoginResult result) {
        UserInfo info = new UserInfo();
        info.setUserid(result.getUserId());
        info.setUserGid(result.getGuid());
        info.setNickname(result.getNickname());
        info.setAvatar(result.getUhead());
        info.setGender(result.getGender());
        info.setOccName(result.getOccu());
        info.setBirthday(String.valueOf(result.getBirthday()));
        // Example: a birthday 946,080,000 seconds before now gives 946,080,000 / 31,536,000 = 30.
        info.setAge((int) ((System.currentTimeMillis() / 1000 - result.getBirthday()) / (60L * 60 * 24 * 365)));
        info.setSchool(result.getSchool());
        info.setMarriage(result.getMarriage());
        String[] marriageLabels = {"", "单身", "热恋中", "已婚"};
        int marriage = result.getMarriage();
        // Codes 1 to 3 pick a label; 0 and any other code get an empty string, so the index never
        // falls outside the array.
        info.setMarriageString(marriage >= 1 && marriage <= 3 ? marriageLabels[marriage] : "");
        info.setWork_city(result.getWorkCity());
        info.setAuthFriendChat(result.isAuthFriendChat());
        return info;
    }

    public String getUserID() {
        return LoginManager.getUserId();
    }

    /**
     * Name of the signed-in user's own xUtils database, so one user's cached rows are not shown
     * to the next.
     */
    public static String getUserDbName() {
        // E.g. user id 1001 gives xgs_user_1001.db.
        return "xgs_user_" + getInstance().getUserID() + ".db";
    }

    public BDLocation getLocData() {
        BDLocation location = app.getLocation();
        // The main application's location wins; the value set here is used only when that is null.
        return location != null ? location : locData;
    }

    public void setLocData(BDLocation locData) {
        this.locData = locData;
    }

    /**
     * The session cookies for xUtils requests: those of the main HTTP client's store, so requests
     * of the older screens carry the same login session.
     */
    public CookieStore getRestoredCookies() {
        if (restoredCookies == null) {
            restoredCookies = new BasicCookieStore();
        }
        // Cleared before copying so cookies gone from the main store don't linger; anyone holding
        // the returned store sees its contents change on the next call.
        restoredCookies.clear();
        long now = System.currentTimeMillis();
        for (HttpCookie cookie : new PersistentHttpCookieStore(this).getCookies()) {
            BasicClientCookie copy = new BasicClientCookie(cookie.getName(), cookie.getValue());
            copy.setDomain(cookie.getDomain());
            copy.setPath(cookie.getPath());
            copy.setVersion(cookie.getVersion());
            copy.setSecure(cookie.getSecure());
            // Max age is in seconds, counted from this call: 3600 gives an expiry of now +
            // 3,600,000 ms, and 0 an expiry of now. A negative age (HttpCookie's default -1) sets
            // no expiry date, so the copy stays a session cookie.
            if (cookie.getMaxAge() >= 0) {
                copy.setExpiryDate(new Date(now + cookie.getMaxAge() * 1000L));
            }
            restoredCookies.addCookie(copy);
        }
        return restoredCookies;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public boolean isUpdateOccu() {
        return updateOccu;
    }

    public void setUpdateOccu(boolean updateOccu) {
        this.updateOccu = updateOccu;
    }

    public void setLastTongZhiTopicID(String lastTongZhiTopicID) {
        this.lastTongZhiTopicID = lastTongZhiTopicID;
    }

    public void setLastHotTopicID(String lastHotTopicID) {
        this.lastHotTopicID = lastHotTopicID;
    }

    /**
     * Empties the preferences file of that name.
     */
    public void cleanPreference(String name) {
        // Goes through the wrapped application, so this is the application's preferences file of
        // that name.
        SharedPreferences.Editor editor = getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.clear();
        // commit writes synchronously, so the file is already empty when this returns.
        editor.commit();
    }

    /**
     * One loading dialog at a time: a new one replaces the one still showing.
     */
    public static void showProgressDialog(String message, Context context) {
        // Closing first keeps the static field pointing at the only open dialog; otherwise the
        // earlier one could no longer be dismissed from here.
        closeProgressDialog();
        progressDialog = LoadingDialog.show(context, message, true, null);
    }

    public static void showProgressDialog(String message, Activity activity) {
        // A finishing activity gets no dialog, and nothing is closed, so any earlier dialog stays
        // open.
        if (activity.isFinishing()) {
            return;
        }
        // The cast picks the Context overload instead of calling this one again.
        showProgressDialog(message, (Context) activity);
    }

    public static void closeProgressDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // its window is already gone with its activity
            }
            // Cleared even when dismiss threw, so the next show starts fresh.
            progressDialog = null;
        }
    }
}
