/*
 * Holds a user record with its units (companyList) and punch rules (rulePunch). The outer class
 * and both nested beans implement Serializable, so the whole object tree can go through Java
 * serialization together.
 */
package com.fenrator.hhh.h5new.responsebean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetUserRsp implements Serializable{

    public String id;
    public String name;
    public String mobile;
    public String username;
    public String unitId;
    public String sex;
    public String type;
    public String userType;
    public String managementId;
    public String accountCode;
    public int authStatus;
    public String unitState;
    /**
     * Gson fills companyList from the JSON key unitBeans, not from a key named companyList.
     */
    @SerializedName(value = "unitBeans")
    public List<CompanyListBean> companyList;
    public List<RulePunchBean> rulePunch;

    public class CompanyListBean implements Serializable{

        public String address;
        public String city;
        /**
         * The JSON keys id and unitName land in companyId and companyName; other fields match
         * their own names.
         */
        @SerializedName(value = "id")
        public String companyId;
        @SerializedName(value = "unitName")
        public String companyName;
        public String contactPerson;
        public String defaultStatus;
        public String managerName;
        public String managerPhone;
        public String province;
        public String taxCode;
        public String town;
        public String unifiedcode;
        public String unitCode;
        /**
         * ischeck reads false on a new object even if the initializer is skipped, because false is
         * also the field default.
         */
        public boolean ischeck=false;
    }

    /**
     * Its numeric fields (lat, lgt, mydistance, punchRange) stay 0 when the response leaves them
     * out, since primitives cannot hold null.
     */
    public class RulePunchBean implements Serializable{

        public String address;
        public String endtime;
        public String id;
        public double lat;
        public double lgt;
        public double mydistance;
        public String name;
        public int punchRange;
        public String restEndTime;
        public String restStartTime;
        public String ruleworkinghours;
        public String starttime;
    }
}
