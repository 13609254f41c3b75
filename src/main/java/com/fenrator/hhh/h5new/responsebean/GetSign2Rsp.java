/*
 * Holds a name, a date string and a list of ArriveRecordListBean entries, each carrying GPS
 * strings, image paths and a status string whose values the inline comment lists.
 */
package com.fenrator.hhh.h5new.responsebean;

import java.util.List;

public class GetSign2Rsp {
    public List<ArriveRecordListBean> arriveRecordList;

    public String ucName;
    public String date;
    public class ArriveRecordListBean{
        public String ucId;
        public String customerId;
        public String customerName;
        public String companyname;
        public String createTime;
        /**
         * gpsX and gpsY are strings here, as they are in CommentReq and BaseObjReq.
         */
        public String gpsX;
        public String gpsY;
        public List<String> arriveImageList;
        public String staffname;
        public String comment;
        public String id;
        public String address;
        public String status;//	null:打卡记录，1:跟进然后加签 -1:跟进但没加签签
        public String ucName;
        public String ucenterid;
    }
}
