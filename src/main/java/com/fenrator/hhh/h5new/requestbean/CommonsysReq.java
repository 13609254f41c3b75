/*
 * Holds person and unit identifiers as Object fields; unset fields stay null.
 */
package com.fenrator.hhh.h5new.requestbean;

public class CommonsysReq {

    public Object status;

    public Object personId;
    public Object basePersonId;
    public Object ucId;

    public Object unitCompanyId;

    public Object unitId;
}
