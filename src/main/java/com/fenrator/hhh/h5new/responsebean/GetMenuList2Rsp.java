/*
 * Holds one menu item as icon, id, server URL, URL and name strings.
 */
package com.fenrator.hhh.h5new.responsebean;

public class GetMenuList2Rsp {

    public String icon;

    public String id;

    public String serverurl;

    public String url;

    public String menuName;
}
