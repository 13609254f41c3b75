/*
 * Holds a text label and a list of ChildrenBean entries; ChildrenBean is a static nested class, so
 * it needs no enclosing instance.
 */
package com.fenrator.hhh.h5new.responsebean;

import java.util.List;

public class GetMenuListRsp {

    public String text;

    public List<ChildrenBean> list;

    public static class ChildrenBean {
        //接口访问名称
        public String appname;
        //链接地址
        public String appaddress;
        //图标
        public String icon;

        public String id;

        public String serverurl;
    }

}
