package com.fenrator.hhh.h5new.tools;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the lists. Times from the server come either as epoch milliseconds (or seconds)
 * in a string, or as "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    /** Parses a server time; null when it is neither a timestamp nor "yyyy-MM-dd HH:mm[:ss]". */
    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String t = time.trim();
        if (t.matches("\\d+")) {
            long value = Long.parseLong(t);
            // Ten digits or fewer are seconds.
            return new Date(t.length() <= 10 ? value * 1000 : value);
        }
        for (String pattern : new String[]{DATE_TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(t);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Chat-style time: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year, else
     * "yyyy-MM-dd HH:mm". Unreadable input is returned as it is ("" for null).
     */
    public static String getTimeString(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format(date, "yyyy-MM-dd HH:mm");
        }
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return format(date, "HH:mm");
        }
        if (days == 1) {
            return "昨天 " + format(date, "HH:mm");
        }
        return format(date, "MM-dd HH:mm");
    }

    /** "yyyy-MM-dd HH:mm:ss" (or a timestamp) to "yyyy-MM-dd HH:mm"; unreadable input as it is. */
    public static String dateFormat(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return format(date, "yyyy-MM-dd HH:mm");
    }

    /** Timestamp (ms or s) to the given pattern; unreadable input as it is ("" for null). */
    public static String timeStamp2Date(String seconds, String pattern) {
        if (TextUtils.isEmpty(seconds) || "null".equals(seconds)) {
            return "";
        }
        Date date = parse(seconds);
        if (date == null) {
            return seconds;
        }
        return format(date, TextUtils.isEmpty(pattern) ? DATE_TIME : pattern);
    }

    /** 今天 "yyyy-MM-dd" */
    public static String getTodayDate() {
        return format(new Date(), "yyyy-MM-dd");
    }
}
