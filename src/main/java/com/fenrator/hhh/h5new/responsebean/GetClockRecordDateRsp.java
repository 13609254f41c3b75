/*
 * Holds one date's clock record as String fields; the sample in the block comment shows times as
 * hour:minute and the two work statuses as digit strings.
 */
package com.fenrator.hhh.h5new.responsebean;

public class GetClockRecordDateRsp {
    /*

      "date":"2019-08-15",
        "endTime":"08:30",
        "startAddress":"",
        "status":"正常地点异常",
        "goToWorkStatus":"2",
        "goOffWorkStatus":"1",
        "ruleStartTime":"09:00:00",
        "ruleEndTime":"18:00:00"
     */
    public String date;
    /**
     * Neither startTime nor endAddress appears in the sample above.
     */
    public String startTime;
    public String endTime;
    public String status;
    public String startAddress;
    public String endAddress;
    public String goToWorkStatus;
    public String goOffWorkStatus;
    public String ruleStartTime;
    public String ruleEndTime;
}
