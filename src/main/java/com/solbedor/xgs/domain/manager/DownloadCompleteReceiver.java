/*
 * Waits for the download-complete broadcast for one download id. It then opens the package
 * installer on the downloaded file and records the release time, so the same release is not
 * offered again.
 */
package com.solbedor.xgs.domain.manager;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solbedor.xgs.util.MediaTypeUtil;
import com.solbedor.xgs.util.PrefUtil;

import java.io.File;

final class DownloadCompleteReceiver extends BroadcastReceiver {
    final long downloadId;
    final Activity activity;
    final long updatedAt;

    DownloadCompleteReceiver(long downloadId, Activity activity, long updatedAt) {
        this.downloadId = downloadId;
        this.activity = activity;
        this.updatedAt = updatedAt;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts for other downloads carry other ids and fall through without effect.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downloadId == id) {
            AppUpdater.downloading = false;
            try {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Activity.DOWNLOAD_SERVICE);
                Intent install = new Intent(Intent.ACTION_VIEW);
                Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                // A file URI goes to the installer as is; any other URI is resolved to a
                // filesystem path through MediaTypeUtil and wrapped as a file URI.
                if (uri.toString().startsWith("file")) {
                    install.setDataAndType(uri, "application/vnd.android.package-archive");
                } else {
                    String path = MediaTypeUtil.queryImagePath(context, uri);
                    install.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                }
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(install);
                // Written only after the installer starts, because UpdateHandler compares this
                // stored time with the server's. If any step above throws, the catch skips this
                // write and the release will be offered again.
                PrefUtil.putLong(activity, "fir_updated_at", updatedAt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
