/*
 * Holds app and unit details as strings; content alone is a boolean and defaults to false.
 */
package com.fenrator.hhh.h5new.responsebean;

public class GetObjectRsp {
    public String icon;
    public boolean content;
    public String unitName;
    public String taskId;
    public String name;
    public String version;
    public String type;
    public String depId;
    public String depName;
    public String position;
    public String id;
    public String playUrl;
    public String unitId;

}
