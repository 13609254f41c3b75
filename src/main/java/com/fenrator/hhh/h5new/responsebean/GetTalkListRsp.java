/*
 * Holds ten strings, including noReadNum kept as text, and a list of message records, each with
 * isRead, message and id.
 */
package com.fenrator.hhh.h5new.responsebean;

import java.util.List;

public class GetTalkListRsp{
    public String appIcon,appName,appUrl,noReadNum,title,appParams,contents,appRid,appType,id;
    public List<messageRecordListBean> messageRecordList;
    public class messageRecordListBean{
        public String isRead,message,id;
    }
}
