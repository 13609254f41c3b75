/*
 * Turns a creation time, given as a string of epoch milliseconds, into a short Chinese
 * relative-time label.
 */
package com.fenrator.hhh.h5new.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    private static final long minute = 60000;//1分钟
    private static final long hour = 60 * minute;//1小时
    private static final long day = 24 * hour;//1天
    /**
     * A month is a fixed 31 days and a year is 12 such months, 372 days, so exactly 365 days reads
     * as 11 months.
     */
    private static final long month = 31 * day;//月
    private static final long year = 12 * month;//年

    /**
     * 返回文字描述的日期
     */
    public static String getTimeFormatText(String createTime) {
        if (createTime == null || createTime.isEmpty() || createTime.equals("null")) {
            return "";
        }
        // Formatting to minutes and parsing back drops seconds and milliseconds. A non-numeric
        // string makes Long.valueOf throw NumberFormatException.
        String curDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.valueOf(createTime)));
        Date date = new Date();
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(curDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long diff = new Date().getTime() -  date.getTime();
        long r = 0;
        // Checks are strict and results truncate: exactly one hour reads as 60 minutes and 90
        // minutes as 1 hour. Under a minute, or a future time, gives the just-now label.
        if (diff > year) {
            r = (diff / year);
            return r + "年前";
        }
        if (diff > month) {
            r = (diff / month);
            return r + "个月前";
        }
        if (diff > day) {
            r = (diff / day);
            return r + "天前";
        }
        if (diff > hour) {
            r = (diff / hour);
            return r + "小时前";
        }
        if (diff > minute) {
            r = (diff / minute);
            return r + "分钟前";
        }
        return "刚刚";
    }

}
