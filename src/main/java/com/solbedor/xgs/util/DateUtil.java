package com.solbedor.xgs.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as the server sends them (birthdays in seconds since the epoch) and as the app stores them
 * (times in milliseconds).
 */
public class DateUtil {

    private static final String[] HOROSCOPES = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * Day of the month from which the next sign starts, for January to December.
     */
    private static final int[] HOROSCOPE_START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * "yyyy-MM-dd" of a time in seconds.
     */
    public static String formatDate(long seconds) {
        return TimeUtil.formatDate(seconds);
    }

    /**
     * A time in seconds (such as when a red envelope was opened) as a relative time, e.g. "3分钟前".
     */
    public static String formatTime(int seconds) {
        return TimeUtil.getRelativeTime(seconds * 1000L);
    }

    /**
     * Full years since a birthday given in seconds; 0 when no birthday is set.
     */
    public static int getAge(long birthdaySeconds) {
        if (birthdaySeconds <= 0) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthdaySeconds * 1000L);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age < 0 ? 0 : age;
    }

    /**
     * Same as getAge.
     */
    public static int formatAge(long birthdaySeconds) {
        return getAge(birthdaySeconds);
    }

    /**
     * Seconds since the epoch of a "yyyy-MM-dd" date (local midnight); 0 when it can't be read.
     */
    public static long toTimestamp(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * True when a time in milliseconds falls on today's date.
     */
    public static boolean isToday(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whether data saved at a time in milliseconds is still current: it is, on the day it was
     * saved.
     */
    public static boolean isValid(long millis) {
        return isToday(millis);
    }

    /**
     * The star sign of a birthday given in seconds.
     */
    public static String getHoroscope(long birthdaySeconds) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthdaySeconds * 1000L);
        int month = birth.get(Calendar.MONTH);
        int day = birth.get(Calendar.DAY_OF_MONTH);
        return day < HOROSCOPE_START_DAYS[month] ? HOROSCOPES[month] : HOROSCOPES[month + 1];
    }
}
