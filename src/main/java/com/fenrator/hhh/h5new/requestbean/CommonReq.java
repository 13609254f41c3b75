/*
 * Holds generic request parameters as Object fields with no methods, so each one may carry any
 * type and stays null until assigned.
 */
package com.fenrator.hhh.h5new.requestbean;

public class CommonReq {

    public Object type;
    public Object page;
    public Object limit;
    public Object status;
    public Object image;
    public Object drawImage;
    //APP触发远程接口请求
    public Object fileName;
    public Object deviceId;
    //APP触发远程接口请求
    public Object appRid;
    public Object id;
    //回车请求
    public Object isApp;

    public Object deviceName;
    public Object appType;
    public Object unitCompanyId;
    public Object entId;
}
