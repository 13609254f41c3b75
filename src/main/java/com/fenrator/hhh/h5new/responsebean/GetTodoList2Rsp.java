/*
 * Holds one page of records from a paged query: total is kept as text, and list carries one
 * ListBean per record. MessageNoticeActivity passes each non-empty list to its adapter together
 * with the page number.
 */
package com.fenrator.hhh.h5new.responsebean;

import java.util.List;

public class GetTodoList2Rsp {

    public String total;
    public List<ListBean> list;

    public static class ListBean {

        public String id;
        public String message;
        public String createtime;
        public String serverurl;
        public String appName;
        public String type;
        public String status;
        public String isEnd;
        public String systemName;
        public String taskId;
        public String title;
        public String systemCode;
        public String grade;
        public String appUrl;
        public String url;
        public String createTime;
        public String outdated;
        public String appParams;

    }
}
