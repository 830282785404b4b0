/*
 * Builds an app-store view intent for the running package, and asks the PackageManager which
 * activities can handle a given intent, such as that store intent.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class MarketIntentHelper {
    final SettingActivity activity;

    public MarketIntentHelper(SettingActivity activity) {
        this.activity = activity;
    }

    public Intent marketIntent(Context context) {
        // The market scheme points at this app's own details page, built from getPackageName().
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return intent;
    }

    public boolean hasMarketApp(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // Lists every installed activity whose filters match the intent.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        if (list == null || list.size() <= 0) {
            return true;
        }
        return false;
    }
}
