/*
 * Holds a string total and a list of ListBean records whose fields mix visit, egress and clock-in
 * data; the sample in the javadoc covers only some of those keys.
 */
package com.fenrator.hhh.h5new.responsebean;

import java.util.List;

public class GetOACompany2Rsp {

    /**
     * total : 1
     * list : [{"topstr":"1","createtime":"2019-62-71 17:23:05","size":"1","id":"f05de4d7e146410e9a28b0a064e53251","endtime":"2019-62-71 17:23:05","starttime":"2019-62-71 17:23:05","address":"4654","companyname":"8511","comment":"1    ","projectname":"315"}]
     */

    public String total;
    public List<ListBean> list;

    /**
     * ListBean is static, so it can be created without a GetOACompany2Rsp instance.
     */
    public static class ListBean {
        public String endtime;
        public String comment;
        public String starttime;
        //地址
        public String address;
        public String ucId;
        public String egressDateStart;
        public String egressDate;
        /**
         * companyname and companyName are distinct fields, as are projectname and projectName;
         * only the lowercase ones appear in the sample above.
         */
        public String companyname;
        //标星 逗号分割
        public String size;
        public String id;
        public String visitDateStart;
        public String createtime;
        public String companyName;
        public String projectname;
        //置顶
        public String topstr;
        //打卡 属于外勤2  上午下午3  0 发起 1加签
        public String status;
        public String visitDateEnd;
        public String egressDateEnd;
        //客户出差理由
        public String egressReason;
        //项目
        public String projectName;
        public String visitReason;
        public String visitDate;
        //拜访方式
        public String visitWay;


        public List<String> arriveImageList;
    }
}
