/*
 * Holds a home URL and its parameters, a list of GetBottomMenuListRsp entries, a server URL, a
 * title and an entId.
 */
package com.fenrator.hhh.h5new.responsebean;

import java.util.List;

public class GetHomeUrlRsp {
    //首页参数
    public String homeUrl;
    public String homeParams;
    //菜单
    public List<GetBottomMenuListRsp> menuBottom;
    public String serverUrl;
    public String showTitle;
    public String entId;
}
