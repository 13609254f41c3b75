/*
 * Carries a token, a unionid and a taskId, all as Strings.
 */
package com.fenrator.hhh.h5new.responsebean;

public class WxBeanRsp {

    public String token;
    public String unionid;
    public String taskId;
}
