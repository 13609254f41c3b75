/*
 * Describes one menu entry with a code, a name, two icons and URLs; it is Serializable, and
 * GetHomeUrlRsp holds a list of these.
 */
package com.fenrator.hhh.h5new.responsebean;

import java.io.Serializable;

public class GetBottomMenuListRsp implements Serializable {
    public boolean ischeck=false;

    public String id;

    /*菜单编码*/
    public String bottomCode;

    public String serverUrl;
    /*菜单图标*/
    public String icon;
    /*未选中图标*/
    public String iconGray;
    /*菜单名称*/
    public String bottomName;

    public String url;

}
