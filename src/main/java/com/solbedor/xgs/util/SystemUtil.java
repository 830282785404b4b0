/*
 * Forwards the status bar height query to NetworkUtil and returns its value unchanged.
 */
package com.solbedor.xgs.util;

/**
 * Other name for NetworkUtil.getStatusBarHeight.
 */
public class SystemUtil {

    public static int getStatusBarHeight() {
        return NetworkUtil.getStatusBarHeight();
    }
}
