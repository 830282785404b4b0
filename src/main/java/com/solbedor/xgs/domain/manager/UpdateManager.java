/*
 * One shared instance fetches the version info, parses it with fastjson into latest, and uses
 * compareVersions to weigh its version against the installed name from ScreenUtil. The no-argument
 * checkUpdate wraps a listener that opens AppUpdater's dialog on the activity last passed to
 * getInstance, but only while that activity is not finishing. shouldCheckUpdate and checkUpdate
 * share the time stored under LAST_CHECK_KEY. getVersionName and showUpdateDialog read latest, so
 * they reflect the server only after a check has parsed a reply.
 */
package com.solbedor.xgs.domain.manager;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.data.bean.AppVersionInfoPackage;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.util.PrefUtil;
import com.solbedor.xgs.util.ScreenUtil;

/**
 * Asks the server for the newest app version and offers it to the user; the download itself is
 * AppUpdater's. The automatic check runs at most once a day.
 */
public class UpdateManager {

    /**
     * Told whether a newer version than the installed one exists.
     */
    public interface OnUpdateCheckedListener {
        void onUpdateChecked(boolean hasUpdate);
    }

    private static final String VERSION_URL = "http://app.service.example/api.php/Index/get_app_version_info";
    private static final String LAST_CHECK_KEY = "update_last_check";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long CHECK_INTERVAL = 24 * 60 * 60 * 1000L;

    /**
     * Shared by all callers, and getInstance replaces its activity on every call, so the dialog
     * uses the last caller's screen until release clears it.
     */
    private static UpdateManager instance;

    private Activity activity;
    private AppVersionInfoPackage latest;

    public static synchronized UpdateManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new UpdateManager();
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * True when the last check is more than a day ago.
     */
    public static boolean shouldCheckUpdate() {
        long last = PrefUtil.getLong(AppContext.getInstance(), LAST_CHECK_KEY);
        // For example, a last check 90,000,000 ms ago exceeds 86,400,000, so this returns true,
        // while one exactly a day ago still returns false.
        return System.currentTimeMillis() - last > CHECK_INTERVAL;
    }

    /**
     * Checks for a newer version and shows the update dialog when there is one.
     */
    public void checkUpdate() {
        checkUpdate(new OnUpdateCheckedListener() {
            @Override
            public void onUpdateChecked(boolean hasUpdate) {
                if (hasUpdate && activity != null && !activity.isFinishing()) {
                    showUpdateDialog(activity);
                }
            }
        });
    }

    public void checkUpdate(final OnUpdateCheckedListener listener) {
        // The time is stored before the request, so a failed check still counts and holds off the
        // next automatic check for a day.
        PrefUtil.putLong(AppContext.getInstance(), LAST_CHECK_KEY, System.currentTimeMillis());
        OkHttpUtil.getAsync(VERSION_URL, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                boolean hasUpdate = false;
                if (entity.ret == 1 && entity.data != null) {
                    try {
                        latest = JSON.parseObject(entity.data, AppVersionInfoPackage.class);
                        hasUpdate = latest != null
                                && compareVersions(latest.getVersion(), ScreenUtil.getVersionName()) > 0;
                    } catch (RuntimeException e) {
                        latest = null;
                    }
                }
                // The listener hears false for a bad reply, for a parse error, or when the
                // server's version is not newer than the installed one.
                listener.onUpdateChecked(hasUpdate);
            }

            @Override
            public void onFailure() {
                listener.onUpdateChecked(false);
            }
        });
    }

    /**
     * Compares dotted version names number by number ("1.10" is newer than "1.9").
     */
    static int compareVersions(String a, String b) {
        if (a == null || b == null) {
            // A null name counts as older than any non-null name, and two nulls count as equal.
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // A missing part counts as 0, so "1.2" equals "1.2.0"; "1.10" beats "1.9" because 10 >
            // 9 in the second part.
            int na = i < pa.length ? parse(pa[i]) : 0;
            int nb = i < pb.length ? parse(pb[i]) : 0;
            if (na != nb) {
                return na < nb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        // Drops everything from the first non-digit on: "3rc1" gives 3 and "rc1" gives 0. A digit
        // run too large for an int also gives 0.
        String digits = part.replaceAll("\\D.*$", "");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The newest version's name once a check found it, else the installed one's.
     */
    public String getVersionName() {
        return latest != null && latest.getVersion() != null ? latest.getVersion() : ScreenUtil.getVersionName();
    }

    public void showUpdateDialog(Activity activity) {
        if (latest != null && latest.getDownUrl() != null) {
            AppUpdater.showUpdateDialog(activity, latest.getNewVersionInfo(), latest.getDownUrl(),
                    System.currentTimeMillis() / 1000);
        }
    }

    /**
     * Drops the screen this manager was last given.
     */
    public void release() {
        activity = null;
    }
}
