package com.solbedor.xgs.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Arrays;
import java.util.List;

/**
 * Kind of a file by its extension, and file paths of media content.
 */
public class MediaTypeUtil {

    private static final List<String> PHOTO = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mov", "mkv");
    private static final List<String> AUDIO = Arrays.asList("mp3", "amr", "aac", "wav", "ogg", "m4a");

    /**
     * "photo", "video" or "audio" for an extension (any case), "" for anything else.
     */
    public static String getMediaType(String extension) {
        if (extension == null) {
            return "";
        }
        String ext = extension.toLowerCase();
        if (PHOTO.contains(ext)) {
            return "photo";
        }
        if (VIDEO.contains(ext)) {
            return "video";
        }
        if (AUDIO.contains(ext)) {
            return "audio";
        }
        return "";
    }

    /**
     * The file path behind a content uri, or null when the provider gives none.
     */
    public static String queryImagePath(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
