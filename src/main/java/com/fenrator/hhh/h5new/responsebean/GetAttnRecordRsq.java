/*
 * Holds a day number, in and out time strings with their image ids, a date string, a weekday
 * string and an attnNormal flag.
 */
package com.fenrator.hhh.h5new.responsebean;

public class GetAttnRecordRsq {
    public int dayOfMonth;
    public String inTimeStr;
    public String inImgId;

    public String outTimeStr;

    public String outImgId;

    public String dateStr;

    public String dayOfWeek;

    public boolean attnNormal;
}
