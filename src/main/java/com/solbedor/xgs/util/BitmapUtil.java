package com.solbedor.xgs.util;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;

import com.solbedor.xgs.presentation.base.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Decoding, scaling and encoding of images, and the file paths behind picked images and chat
 * pictures.
 */
public class BitmapUtil {

    /**
     * Longest side, in pixels, of an image decoded for upload.
     */
    private static final int UPLOAD_MAX_SIDE = 1280;
    private static final String CHAT_IMAGE_FOLDER = "/com.solbedor/image";

    /**
     * Decodes a file; null when it can't be read or memory runs out.
     */
    public static Bitmap decodeFileSafely(String path, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Decodes a file at a size fit for upload (longest side about 1280 px); null when it can't be
     * read.
     */
    public static Bitmap decodeSampledBitmap(String path) {
        if (StringUtil.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longest / (sample * 2) >= UPLOAD_MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decodeFileSafely(path, options);
    }

    /**
     * The bitmap shrunk so that its longest side is at most maxSize (kept as it is when smaller).
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longest = Math.max(width, height);
        if (longest <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    /**
     * JPEG bytes of the bitmap at the given quality.
     */
    public static byte[] compressToBytes(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /**
     * The bitmap as JPEG at the given quality, Base64-encoded; null for no bitmap.
     */
    public static String bitmapToBase64(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        return Base64.encodeToString(compressToBytes(bitmap, quality), Base64.DEFAULT);
    }

    private static String chatImageFolder() {
        return ImageSaver.getFolderPath(AppContext.getInstance(), CHAT_IMAGE_FOLDER);
    }

    /**
     * Local file that holds (or will hold) a received chat picture with the given remote URL.
     */
    public static String getImagePath(String remoteUrl) {
        if (remoteUrl == null) {
            return null;
        }
        String name = remoteUrl.substring(remoteUrl.lastIndexOf('/') + 1);
        return new File(chatImageFolder(), name).getPath();
    }

    /**
     * Local file of the thumbnail of a chat picture (its name with the prefix "th").
     */
    public static String getThumbnailPath(String url) {
        if (url == null) {
            return null;
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        return new File(chatImageFolder(), "th" + name).getPath();
    }

    /**
     * The path of a file uri, or of a document on the external storage; null for other uris.
     */
    @TargetApi(19)
    public static String resolveSdcardUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= 19 && "com.android.externalstorage.documents".equals(uri.getAuthority())) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        }
        return null;
    }

    /**
     * The file path a content provider gives for the uri in its data column; null when none.
     */
    public static String queryDataColumn(Context context, Uri uri) {
        if (uri == null || !"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        return MediaTypeUtil.queryImagePath(context, uri);
    }

    /**
     * The file path of a picture picked through the system's document picker; null when none.
     */
    @TargetApi(19)
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null || Build.VERSION.SDK_INT < 19 || !DocumentsContract.isDocumentUri(context, uri)) {
            return null;
        }
        String authority = uri.getAuthority();
        String docId = DocumentsContract.getDocumentId(uri);
        if ("com.android.providers.media.documents".equals(authority)) {
            String[] split = docId.split(":");
            if (split.length > 1) {
                Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, parseId(split[1]));
                return MediaTypeUtil.queryImagePath(context, image);
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            Uri download = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), parseId(docId));
            return MediaTypeUtil.queryImagePath(context, download);
        }
        return null;
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
