package com.solbedor.xgs.util;

/**
 * Other name for MediaTypeUtil.getMediaType.
 */
public class MediaUtils {

    public static String getContentType(String extension) {
        return MediaTypeUtil.getMediaType(extension);
    }
}
