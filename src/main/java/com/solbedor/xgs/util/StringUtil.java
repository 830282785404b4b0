/*
 * Static helpers for null-tolerant emptiness checks, nickname validation, parsing of date text and
 * compact display of large counts.
 */
package com.solbedor.xgs.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String checks and conversions.
 */
public class StringUtil {

    /**
     * Letters (Chinese or English), digits and underscores only.
     */
    private static final Pattern NICKNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]+$");
    /**
     * Measured in getNickLength units, so 16 ASCII characters or 8 Chinese characters fit.
     */
    private static final int MAX_NICK_LENGTH = 16;

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * True for null or a string of white space only.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Length of a nickname with each Chinese character counted as 2.
     */
    public static int getNickLength(String s) {
        if (s == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Same character range as the NICKNAME pattern; for example "张三ab" counts 2 + 2 + 1 +
            // 1 = 6.
            length += (c >= '\u4e00' && c <= '\u9fa5') ? 2 : 1;
        }
        return length;
    }

    /**
     * A nickname may hold Chinese and English letters, digits and underscores, at most 16 long
     * with a Chinese character counted as 2.
     */
    public static boolean isValidNickName(String s) {
        // isEmpty runs first so the matcher never sees null. Nine Chinese characters give 18 and
        // fail even though the pattern matches.
        return !isEmpty(s) && NICKNAME.matcher(s).matches() && getNickLength(s) <= MAX_NICK_LENGTH;
    }

    public static boolean isValidNickname(String s) {
        return isValidNickName(s);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd"); null when the text is neither.
     */
    public static Date toDate(String s) {
        if (isEmpty(s)) {
            return null;
        }
        try {
            // A fresh SimpleDateFormat is made each call because the class is not thread-safe.
            // Dates are read in the device's default time zone, and text without a time part fails
            // here and is retried below.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(s);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(s);
            } catch (ParseException e2) {
                return null;
            }
        }
    }

    /**
     * Same as toDate.
     */
    public static Date parseDateTime(String s) {
        return toDate(s);
    }

    /**
     * Counts from 10000 on are shown in units of 10000 with one decimal, e.g. 12345 as "1.2万".
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Rounding can carry: 99999 gives 9.9999 and prints as "10.0万". Locale.CHINA fixes the
        // decimal point as a period.
        return String.format(Locale.CHINA, "%.1f万", count / 10000.0);
    }
}
