package com.solbedor.xgs.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import com.hyphenate.chat.EMClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the app keeps its files (on the SD card when mounted, else in the app's own storage) and
 * saving images there.
 */
public class ImageSaver {

    private static final String CROP_FOLDER = "/com.solbedor/image";
    private static final String SAVE_FOLDER = "/com.solbedor/XinGongShe";

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The folder sub of the app's storage, created when missing.
     */
    public static String getFolderPath(Context context, String sub) {
        File root = isSdCardMounted() ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        File dir = new File(root, sub);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * The extension of a file name in lower case ("" when there is none).
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < slash) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase();
    }

    /**
     * Stores a (cropped) image as JPEG and gives its path, or null when it could not be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(getFolderPath(context, CROP_FOLDER), "xgs_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        } finally {
            close(out);
        }
    }

    /**
     * Saves a shown picture into the app's picture folder, makes it known to the gallery and
     * tells the user where it went.
     */
    public static String saveBitmap(Context context, Drawable drawable) {
        Bitmap bitmap = ImageUtils.drawableToBitmap(drawable);
        File file = new File(getFolderPath(context, SAVE_FOLDER), "xgs_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            ToastUtil.showToast(context, "保存失败");
            return null;
        } finally {
            close(out);
        }
        announce(context, file);
        return file.getPath();
    }

    /**
     * Copies a picture into the app's picture folder, makes it known to the gallery and tells the
     * user where it went.
     */
    public static String saveStream(Context context, InputStream in) throws IOException {
        File file = new File(getFolderPath(context, SAVE_FOLDER), "xgs_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            close(out);
            close(in);
        }
        announce(context, file);
        return file.getPath();
    }

    private static void announce(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastUtil.showToast(context, "图片已保存到" + file.getParent());
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }

    /**
     * After a login, loads the signed-in user's stored conversations, so the message list shows
     * them at once.
     */
    public static void migrateConversations() {
        EMClient.getInstance().chatManager().loadAllConversations();
    }
}
