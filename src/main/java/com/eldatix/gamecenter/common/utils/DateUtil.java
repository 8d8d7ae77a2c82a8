package com.eldatix.gamecenter.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the current day and month.
 */
public final class DateUtil {

    private DateUtil() {
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Today as "yyyy-MM-dd", used as a per-day key.
     */
    public static String getCurrentTime() {
        return format("yyyy-MM-dd");
    }

    /**
     * Day of the month, "1" to "31".
     */
    public static String getCurrentDay() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss", a form SQLite's date functions read.
     */
    public static String getNowDate() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    public static String getYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * Month of the year, "1" to "12".
     */
    public static String getMonth() {
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /**
     * Number of days of the current month.
     */
    public static int getCurrentMonthLastDay() {
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Number of days of the previous month (its last day).
     */
    public static int getUpperDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Weekday of the first day of the current month, 1 (Sunday) to 7 (Saturday).
     */
    public static int getFirstDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
