/*
 * Carries one record with every value, flags included, held as a String; createtime and createTime
 * are distinct fields, each filled from its own key spelling.
 */
package com.fenrator.hhh.h5new.responsebean;

public class GetTodoListRsp {

    public String id;
    public String message;
    public String serverurl;
    public String type;
    public String status;
    public String isEnd;
    public String systemName;
    public String taskId;
    public String title;
    public String systemCode;
    public String grade;
    public String appUrl;
    public String createTime;
    public String outdated;
    public String appParams;
    public String isread;
    public String createtime;
    public String url;
    public String releaseTime;


}
