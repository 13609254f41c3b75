/*
 * Gathers many optional query and form values into one flat holder of String fields with no
 * methods; the inline comments mark which fields form a group, and any field left unset stays
 * null.
 */
package com.fenrator.hhh.h5new.requestbean;

public class CommentReq {
    public String type;
    public String status;
    public String title;

    //巡察
    public String ucId;
    public String gpsX;
    public String gpsY;
    //会话
    public String id;
    /**
     * page and limit are kept as strings rather than numbers, so any arithmetic needs a conversion
     * first.
     */
    public String page;
    public String limit;
    //客户
    public String name;
    public String projectId;
    public String projectName;
    public String address;
    public String customerId;
    public String customerName;
    public String deviceId;
    //客户拜访
    public String visitDate;
    /**
     * Start and end strings sit beside a single date field; nothing here checks that start comes
     * before end.
     */
    public String visitDateStart;
    public String visitDateEnd;
    public String companyName;
    public String companyId;
    public String visitReason;
    public String visitWay;
    public String comment;
    //客户出差
    public String egressDate;
    public String egressDateStart;
    public String egressDateEnd;
    public String egressReason;
    //打卡
    public String ruleId;
    public String punchInWay;
    public String punchInType;
    public String ruleAddress;
    public String date;
    public String entid;
    public String isread;

    public String depId;
    public String depName;
    public String createDateStart;
    public String createDateEnd;
    public String sortType;
    public String unifiedcode;
    public String search;
    //消息编辑工作时长
    public String workingHours;

    /**
     * These two fields and the block from depId on fall under none of the commented groups.
     */
    public String rulename;
    public String keyWord;
}
