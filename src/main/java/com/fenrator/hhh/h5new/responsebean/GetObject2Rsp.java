/*
 * Declares seven strings in one line plus industryType, with no logic.
 */
package com.fenrator.hhh.h5new.responsebean;

public class GetObject2Rsp {
    public String appname,appaddress,icon,id,serverUrl,type,taskId;
    public String industryType;
}
