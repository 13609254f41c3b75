/*
 * Holds a profile as text fields plus companyList, one CompanyListBean per unit; CompanyListBean
 * is non-static, so each instance belongs to an enclosing GetUserInfoRsp.
 */
package com.fenrator.hhh.h5new.responsebean;

import java.util.List;

public class GetUserInfoRsp {

    public String headImage;
    public String sex;
    public String realName;
    public String phone;
    public String unitCompanyId;
    public String duty;
    public List<CompanyListBean> companyList;
    public  class CompanyListBean {

        public String unitId;
        public String companyCode;
        public String unitName;
        public String managementName;

    }
}
