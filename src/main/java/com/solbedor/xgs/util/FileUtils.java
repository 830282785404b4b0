package com.solbedor.xgs.util;

/**
 * Other name for ImageSaver.getFileExtension.
 */
public class FileUtils {

    public static String getFileFormat(String path) {
        return ImageSaver.getFileExtension(path);
    }
}
