/*
 * Formats timestamps as relative Chinese labels or dates and computes minute and year differences
 * from the current clock. Inputs are milliseconds except in formatDate and getYearsBetween, which
 * take seconds.
 */
package com.solbedor.xgs.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    public static String getRelativeTime(long theTime) {

        long nowTime = System.currentTimeMillis() / 1000;

        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");

        // Both times are compared in whole seconds; a future time gives a negative delta and falls
        // through to "刚刚".
        long time = theTime / 1000;
    long deltaTime = nowTime - time;
        // Thirty days or more shows month, day and time instead, in the device time zone.
        if (deltaTime >= 30*24*3600) {
            Date rTime = new Date(theTime);
            return formatter.format(rTime);
        } else {
            // Boundaries are strict: exactly 86400 s reads "24小时前" and exactly 60 s reads "刚刚";
            // e.g. 5400 s gives 5400/3600 = 1, "1小时前".
            if (deltaTime > 1*24*3600 && deltaTime < 30*24*3600) {
                return deltaTime/86400 + "天前";
            } else if (deltaTime > 60 * 60) {
                return deltaTime/3600 + "小时前";
            } else if (deltaTime > 60) {
                return deltaTime/60 + "分钟前";
            } else {
                return "刚刚";
            }
        }

    }

    /**
     * Same as getRelativeTime (theTime in milliseconds).
     */
    public static String converTime(long theTime) {
        return getRelativeTime(theTime);
    }

    public static String formatDate(long timestamp){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // timestamp为秒
        java.util.Date date= new java.util.Date(timestamp * 1000);
        sdf.format(date);
        return sdf.format(date);
    }

    public static int getYearsBetween(long beginTimeSecond, long nowTimeSecond){
        return (int)Math.ceil((nowTimeSecond - beginTimeSecond) / (365*24*60*60));
    }

    /**
     * Same as getYearsBetween.
     */
    public static int getYear(long beginTimeSecond, long nowTimeSecond) {
        return getYearsBetween(beginTimeSecond, nowTimeSecond);
    }

    /**
     * Same as getMinutesAgo.
     */
    public static int minutesSince(long time) {
        return getMinutesAgo(time);
    }

    /**
     * 返回时间戳与当前系统时间的分钟差
     *
     * @param time 需要计算的时间戳
     */
    public static int getMinutesAgo(long time) {
        long current = System.currentTimeMillis();
        // Truncates toward zero, so 119999 ms ago gives 1, and a future time gives a negative
        // count.
        int minutes = (int) ((current - time) / (1000 * 60));
        return minutes;
    }

}
