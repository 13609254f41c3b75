/*
 * Repeats every field of GetIdCardInfoRsq and adds four path strings; the two classes share no
 * supertype, so converting between them means copying each field.
 */
package com.fenrator.hhh.h5new.responsebean;

public class GetIdNewCardInfoRsq {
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
    public String headPath;

    public String frontPath;
    public String backPath;
    public String facePath;

}
