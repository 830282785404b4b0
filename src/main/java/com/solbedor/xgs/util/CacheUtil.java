/*
 * Measures and empties the app's cache locations: the internal cache and files directories, plus
 * four extra folders resolved through ImageSaver when isSdCardMounted reports true. getCacheSize
 * sums getPathSize over these paths and clearCache runs clearDirectory over the same six, so the
 * two lists must change together or the shown size stops matching what gets cleared. Sizes come
 * from a recursive walk down to per-file byte counts, and formatSize turns the total into a short
 * label.
 */
package com.solbedor.xgs.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class CacheUtil {

    /**
     * 取得文件夹大小
     *
     * @return 文件或文件夹的大小
     */
    public static long getPathSize(String path) {
        // lRet is only assigned after a helper returns, so if the walk throws anywhere the method
        // returns 0 rather than a partial total.
        long lRet = 0;
        File f = new File(path);
        try {
            if (f.isDirectory()) {
                lRet = getDirectorySize(f);
            } else {
                lRet = getFileSize(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return lRet;
    }

    /**
     * Takes the size from available() on a freshly opened stream; a missing file counts as 0, open
     * errors are swallowed and also give 0, and only a failing close() propagates.
     */
    private static long getFileSize(File f) throws IOException {
        long size = 0;

        FileInputStream fis = null;
        try {
            if (f.exists()) {
                fis = new FileInputStream(f);
                size = fis.available(); // 文件多大;
            }
        } catch (Exception e) {
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
        return size;
    }

    private static long getDirectorySize(File dirPath) throws IOException {
        long size = 0;
        // Recurses into subdirectories, so the result is the byte total of every file beneath
        // dirPath; directory entries themselves add nothing.
        File[] fileList = dirPath.listFiles();
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                size = size + getDirectorySize(fileList[i]);
            } else {
                size = size + getFileSize(fileList[i]);
            }
        }
        return size;
    }

    /**
     * Picks the largest unit the size reaches, stepping by 1024, and prints two decimals: 1536
     * falls in the KB band and 1536 / 1024 = 1.5 gives "1.50KB", 500 gives "500.00B", and 0 is
     * special-cased to "0B".
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (size == 0) {
            fileSizeString = "0B";
        } else if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    public static long getCacheSize(Context context) {
        String sdCacheDir = context.getCacheDir().getPath();
        String filesDir = context.getFilesDir().getPath();
        long size = 0;
        size += getPathSize(sdCacheDir);
        size += getPathSize(filesDir);
        if (ImageSaver.isSdCardMounted()) {
            String dirPath = ImageSaver.getFolderPath(context, "/com.solbedor/crash" );
            String imagePath = ImageSaver.getFolderPath(context, "/com.solbedor/image" );
            String glideimagePath = ImageSaver.getFolderPath(context, "/com.solbedor/glideimage" );
            String dowmloadPath = ImageSaver.getFolderPath(context, "/com.solbedor/download" );
            size += getPathSize(dirPath);
            size += getPathSize(imagePath);
            size += getPathSize(glideimagePath);
            size += getPathSize(dowmloadPath);
        }
        return size;
    }

    public static void clearCache(Context context) {
        String sdCacheDir = context.getCacheDir().getPath();
        String filesDir = context.getFilesDir().getPath();
        clearDirectory(sdCacheDir);
        clearDirectory(filesDir);
        if (ImageSaver.isSdCardMounted()) {
            String dirPath = ImageSaver.getFolderPath(context, "/com.solbedor/crash" );
            String imagePath = ImageSaver.getFolderPath(context, "/com.solbedor/image" );
            String glideimagePath = ImageSaver.getFolderPath(context, "/com.solbedor/glideimage" );
            String dowmloadPath = ImageSaver.getFolderPath(context, "/com.solbedor/download" );
            clearDirectory(dirPath);
            clearDirectory(imagePath);
            clearDirectory(glideimagePath);
            clearDirectory(dowmloadPath);
        }
    }

    /**
     * Same as clearCache.
     */
    public static void clearAllCache(Context context) {
        clearCache(context);
    }

    /**
     * For a directory this empties it depth-first but leaves the directory itself, which the
     * caller deletes afterwards, as the loop here does for each child.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
                // Runs after the recursive call so a child directory is already empty, since
                // File.delete() does not remove a non-empty directory; for a plain file the second
                // delete just returns false.
                child.delete();
            }
        } else {
            file.delete();
        }
    }

    /**
     * A missing path is ignored, a plain file is deleted, and a directory is kept while everything
     * inside it is removed.
     */
    public static void clearDirectory(String dirPath) {
        File file = new File(dirPath);
        if (file.exists()) {
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    deleteRecursively(child);
                    child.delete();
                }
            } else {
                file.delete();
            }
        }
    }
}
