/*
 * Holds a rule with work and rest time strings and a list of RuleAddressBean entries, each with
 * double lat and lng, an int addressRange and a double mydistance; the outer and nested classes
 * are both Serializable.
 */
package com.fenrator.hhh.h5new.responsebean;

import java.io.Serializable;
import java.util.List;

public class GetRuleRsp implements Serializable {

    public String name;
    public String id;
    public List<RuleAddressBean> ruleAddress;
    public String ruleWorkingMinute;
    public String restEndTime;
    public String restStartTime;
    public String workStartTime;
    public String workEndTime;
    public String distinguishTime;

    public class RuleAddressBean implements Serializable {
        public double lng;
        public int addressRange;
        public String ruleId;
        public double mydistance;
        public String id;
        public double lat;
    }
}
