/*
 * Holds identity card fields as strings, including faceScore, which is kept as a string rather
 * than a number.
 */
package com.fenrator.hhh.h5new.responsebean;

public class GetIdCardInfoRsq {
    public String createTime;
    public String sex;
    public String cardType;
    public String faceScore;
    public String status;
    public String realName;
    public String nation;
    public String expiryDate;
    public String signOrg;
    public String idCard;
    public String birthday;
    public String address;

}
