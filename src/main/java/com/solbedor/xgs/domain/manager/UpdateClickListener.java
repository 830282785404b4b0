/*
 * Action for the update dialog's positive button: it keeps the package URL and release time and
 * starts the download with them.
 */
package com.solbedor.xgs.domain.manager;

import android.app.Activity;
import android.view.View;

final class UpdateClickListener implements View.OnClickListener {
    final Activity activity;
    final String apkUrl;
    final long updatedAt;

    UpdateClickListener(Activity activity, String apkUrl, long updatedAt) {
        this.activity = activity;
        this.apkUrl = apkUrl;
        this.updatedAt = updatedAt;
    }

    @Override
    public void onClick(View v) {
        AppUpdater.downloadApk(activity, apkUrl, updatedAt);
    }
}
