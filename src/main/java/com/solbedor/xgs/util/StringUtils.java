/*
 * Forwards empty checks and date parsing to StringUtil, so both names give identical results.
 */
package com.solbedor.xgs.util;

import java.util.Date;

/**
 * Other name for StringUtil's checks.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return StringUtil.isEmpty(s);
    }

    public static Date toDate(String s) {
        return StringUtil.toDate(s);
    }
}
