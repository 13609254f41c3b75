/*
 * Holds one contact; ucenterId and ucenterid are two distinct fields because Java names are
 * case-sensitive.
 */
package com.fenrator.hhh.h5new.responsebean;

public class GetMailListRsp {
    public String ucenterId;
    public String id;
    public String name;
    public String phone;
    public String position;
    public String duty;
    public String realName;
    public String sex;
    public String ucenterid;
}
