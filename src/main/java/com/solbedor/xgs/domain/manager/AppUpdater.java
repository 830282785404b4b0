/*
 * Checks a remote release endpoint for a newer build, asks the user through a dialog, then
 * downloads the package with the system download service. checkUpdate starts an asynchronous
 * request. Its callback passes the JSON to a handler, which may call showUpdateDialog; the
 * dialog's button calls downloadApk, and a broadcast receiver opens the installer when the
 * download finishes. The static flags are shared with those helper classes and allow only one
 * check, one download and one dialog at a time.
 */
package com.solbedor.xgs.domain.manager;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.widget.ConfirmDialog;

public class AppUpdater {

    /**
     * While this is true, checkUpdate returns at its first line and sends no request.
     */
    static boolean checkDisabled = true;
    static String updateUrl = "https://api.fir.im/apps/latest/";
    static boolean downloading = false;
    static boolean checking = false;
    static boolean dialogShowing = false;

    /**
     * Shares the class lock with checkUpdate. dialogShowing blocks a second dialog until
     * DialogDismissListener clears it; an empty changelog is replaced by a fixed message.
     */
    static synchronized void showUpdateDialog(final Activity activity, final String changelog, final String apkUrl, final long updatedAt) {
        if (dialogShowing)
            return;
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("更新提示");
        if (StringUtil.isEmpty(changelog)) {
            dialog.setMessage("快快更新,不更新打死你");
        } else {
            dialog.setMessage(changelog);
        }
        dialog.setPositiveButton("立即更新", new UpdateClickListener(activity, apkUrl, updatedAt));
        dialog.setOnDismissListener(new DialogDismissListener());
        dialog.show();
        dialogShowing = true;
    }

    static void downloadApk(Activity activity, String apkUrl, long updatedAt) {
        // Set before enqueueing so checkUpdate skips new checks; only DownloadCompleteReceiver
        // clears it, when the matching download completes.
        downloading = true;
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(apkUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "xgs.apk");
        // The id goes to the receiver, which ignores completion broadcasts for any other download.
        long downloadId = downloadManager.enqueue(request);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        activity.registerReceiver(new DownloadCompleteReceiver(downloadId, activity, updatedAt), intentFilter);
    }

    public synchronized static void checkUpdate(final Activity activity) {
        if (checkDisabled) return;
        String url = updateUrl + activity.getPackageName() + "?api_token=YOUR_API_TOKEN&type=android";
        // A check already in flight, or a running download, makes this call a no-op; checking is
        // set only after this test passes.
        if (downloading || checking) {
            return;
        }
        UpdateHandler handler = new UpdateHandler(activity);
        checking = true;
        OkHttpUtil.enqueue(OkHttpUtil.newRequestBuilder(url).build(), new UpdateCallback(handler));
    }
}
