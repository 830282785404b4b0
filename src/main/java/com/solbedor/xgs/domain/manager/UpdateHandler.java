/*
 * Parses the release JSON and shows the update dialog only when the server's updated_at is later
 * than the time stored under "fir_updated_at".
 */
package com.solbedor.xgs.domain.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.solbedor.xgs.util.PrefUtil;

import org.json.JSONObject;

class UpdateHandler extends Handler {
    Activity activity;

    public UpdateHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            String data = (String) msg.obj;
            JSONObject object = new JSONObject(data);
            String apkUrl = object.getString("install_url");
            String changelog = object.getString("changelog");
            long updatedAt = object.getLong("updated_at");
            // A stored value of 0 is treated as no record.
            long prefUpdatedAt = PrefUtil.getLong(activity, "fir_updated_at");
            // first check only records the current release time
            if (prefUpdatedAt == 0) {
                PrefUtil.putLong(activity, "fir_updated_at", updatedAt);
                prefUpdatedAt = updatedAt;
            }
            // Example: stored 100 and server 200 show the dialog, while stored 200 shows nothing,
            // so after a first run nothing appears until the server time grows.
            if (prefUpdatedAt < updatedAt) {
                AppUpdater.showUpdateDialog(activity, changelog, apkUrl, updatedAt);
            }
        } catch (Exception e) {
            // Any parse error, such as a missing key, ends here with no dialog.
            AppUpdater.downloading = false;
        }
    }
}
