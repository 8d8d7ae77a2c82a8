package com.eldatix.gamecenter.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Turns a server time string into a short description relative to now, as shown in message lists.
 */
public class DateTime {

    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd"); null when the text cannot be read.
     */
    public Date toStringDate(String text) {
        if (text == null) return null;
        String[] patterns = {PATTERN, "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * 刚刚 under a minute, N分钟前 under an hour, HH:mm today, 昨天 HH:mm yesterday, MM-dd this year,
     * yyyy-MM-dd before; "" for no date.
     */
    public String getTimePoint(Date date) {
        if (date == null) return "";
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff >= 0 && diff < 60 * 1000L) return "刚刚";
        if (diff >= 0 && diff < 60 * 60 * 1000L) return diff / (60 * 1000L) + "分钟前";
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) return "昨天 " + hm;
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) return hm;
            if (days == 1) return "昨天 " + hm;
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
