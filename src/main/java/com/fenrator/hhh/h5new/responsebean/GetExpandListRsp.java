/*
 * Holds a company name and child entries; BeanlistBean is an inner, non-static class, so each
 * instance is bound to an enclosing GetExpandListRsp.
 */
package com.fenrator.hhh.h5new.responsebean;

import java.io.Serializable;
import java.util.List;

public class GetExpandListRsp {
    public String company;

    public List<BeanlistBean> childlist;

    public class BeanlistBean implements Serializable {
        public String childname;
    }
}
