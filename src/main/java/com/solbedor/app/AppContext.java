package com.solbedor.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.solbedor.xgs.bean.LoginResult;
import com.solbedor.xgs.data.request.PersistentHttpCookieStore;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.widget.LoadingDialog;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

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

    private static AppContext instance;
    private static LoadingDialog progressDialog;

    private final com.solbedor.xgs.presentation.base.AppContext app;
    private final ActivityStack activityStack;
    private LoginResult loginResult;
    private String loginUserId;
    private BDLocation locData;
    private CookieStore restoredCookies;
    private String locationCity;
    private boolean updateOccu;
    private String lastTongZhiTopicID;
    private String lastHotTopicID;

    private AppContext(com.solbedor.xgs.presentation.base.AppContext app) {
        super(app);
        this.app = app;
        this.activityStack = new ActivityStack();
    }

    public static synchronized AppContext getInstance() {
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

    public class ActivityStack {

        public void pushActivity(Activity activity) {
            app.addActivity(activity);
        }

        public void popActivity(Activity activity) {
            app.removeActivity(activity);
        }
    }

    /**
     * The signed-in user in the older form, built from LoginManager's login result and rebuilt
     * when another user signs in; null while nobody is signed in. Changes the screens make to its
     * UserInfo stay until the user changes.
     */
    public LoginResult getLoginResult() {
        com.solbedor.xgs.data.bean.LoginResult current = LoginManager.getLoginResult();
        if (current == null) {
            loginResult = null;
            loginUserId = null;
            return null;
        }
        if (loginResult == null || loginUserId == null || !loginUserId.equals(current.getUserId())) {
            try {
                loginResult = LoginResult.getLoginResultPackage(toLoginJson(current));
                loginUserId = current.getUserId();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return loginResult;
    }

    /**
     * The login answer's fields as the older parser reads them.
     */
    private static JSONObject toLoginJson(com.solbedor.xgs.data.bean.LoginResult result) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("ret", 1);
        json.put("user_id", result.getUserId());
        json.put("guid", result.getGuid());
        json.put("nickname", result.getNickname());
        json.put("uhead", result.getUhead());
        json.put("gender", result.getGender());
        json.put("occu", result.getOccu());
        json.put("birthday", String.valueOf(result.getBirthday()));
        json.put("school", result.getSchool());
        json.put("marriage", result.getMarriage());
        json.put("work_city_name", result.getWorkCity());
        if (result.isAuthFriendChat()) {
            json.put("auth", new JSONObject().put("is_friend_chat", "on"));
        }
        return json;
    }

    public String getUserID() {
        return LoginManager.getUserId2();
    }

    /**
     * Name of the signed-in user's own xUtils database, so one user's cached rows are not shown
     * to the next.
     */
    public static String getUserDbName() {
        return "xgs_user_" + getInstance().getUserID() + ".db";
    }

    public BDLocation getLocData() {
        BDLocation location = app.getLocation();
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
        long now = System.currentTimeMillis();
        for (HttpCookie cookie : new PersistentHttpCookieStore(this).getCookies()) {
            BasicClientCookie copy = new BasicClientCookie(cookie.getName(), cookie.getValue());
            copy.setDomain(cookie.getDomain());
            copy.setPath(cookie.getPath());
            copy.setVersion(cookie.getVersion());
            copy.setSecure(cookie.getSecure());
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
        SharedPreferences.Editor editor = getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * One loading dialog at a time: a new one replaces the one still showing.
     */
    public static void showProgressDialog(String message, Context context) {
        closeProgressDialog();
        progressDialog = LoadingDialog.show(context, message, true, null);
    }

    public static void showProgressDialog(String message, Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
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
            progressDialog = null;
        }
    }
}
