/*
 * Holds a date, start and end times and a status, all as strings, matching the keys of the sample.
 */
package com.fenrator.hhh.h5new.responsebean;

public class GetClockRecordMonthRsp {
    /*
    "startTime":"08:29",
        "endTime":"08:30",
        "status":"正常地点异常",
        "date":"2019-08-15"
     */
    public String date;
    public String startTime;
    public String endTime;
    public String status;
}
