/*
 * Drives the update flow end to end. It signs in, opens the main screen and advances the main
 * looper two minutes so the update check runs against the server. It then clicks the offer in the
 * ConfirmDialog and inspects the request queued on Robolectric's DownloadManager. A
 * ContentProvider registered under the downloads authority supplies the finished file's path, so
 * the completion broadcast can turn into an installer intent. AppUpdater's static checking and
 * downloading flags are read between the steps to tell which stage the flow has reached.
 */
package com.solbedor.xgs.domain.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbedor.xgs.AppRobot;
import com.solbedor.xgs.util.PrefUtil;
import com.solbedor.xgs.widget.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * On the main screen the fir.im check stays switched
 * off; two minutes after start UpdateManager asks the stand-in server's version record and offers
 * the update; "立即更新" downloads it through DownloadManager and DownloadCompleteReceiver hands the
 * finished file to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    /** The system's download provider: where a finished download lies. */
    public static class Downloads extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its URI or selection, answers one row with only the DATA
            // column, which becomes the path of the installer intent.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            c.addRow(new Object[]{"/sdcard/download/xgs.apk"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining methods do nothing; only query is used.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly, or null if
     * none does; unlike AppRobot.texts, it does not skip hidden views.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void updateOfferedDownloadedAndInstalled() {
        Activity main = AppRobot.open(AppRobot.signIn());
        // the resume's fir.im check returns at once (checkDisabled), so no check is under way
        assertFalse(AppUpdater.checking);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);

        // two minutes after start the version record (2.6.0, installed 1.0) is asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // idleFor runs the delayed check, but the server's reply may come after it returns, so the
        // dialog is awaited with the looper running.
        AppRobot.waitFor("the update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof ConfirmDialog;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        assertNotNull(find(content, "更新提示"));
        assertNotNull(find(content, "1. 话题页可以关注话题\n2. 修复若干问题"));
        // The click starts the download right away, so downloading is already true when it
        // returns.
        find(content, "立即更新").performClick();
        assertTrue(AppUpdater.downloading);

        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is queued; its id, taken from the queue's first row, picks the
        // request back out of the shadow.
        assertEquals(1, shadowOf(dm).getRequestCount());
        Cursor queued = dm.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertNotNull(request);
        // The file name carries the version from the record, 2.6.0.
        assertTrue(shadowOf(request).getUri().toString().endsWith("/data/app/xgs_v2.6.0.apk"));

        // another download's completion is ignored; this one's opens the installer
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Registered under the downloads authority before the broadcasts, so the lookup of the
        // finished file's path gets the row from query.
        Robolectric.setupContentProvider(Downloads.class, "downloads");
        // id + 1 is a download the app did not start; downloading is still true afterwards, which
        // shows the completion was ignored.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppUpdater.downloading);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The matching id finishes the flow: an ACTION_VIEW intent for the provider's path starts,
        // the flag clears, and a positive value is stored under fir_updated_at.
        Intent install = AppRobot.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("/sdcard/download/xgs.apk", install.getData().getPath());
        assertFalse(AppUpdater.downloading);
        assertTrue(PrefUtil.getLong(main, "fir_updated_at") > 0);
    }
}
