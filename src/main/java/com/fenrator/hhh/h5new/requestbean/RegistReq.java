/*
 * Holds registration values, from name and phone code to password and company code, as Object
 * fields without validation.
 */
package com.fenrator.hhh.h5new.requestbean;

public class RegistReq {
    public Object name;
    public Object unionId;
    public Object phone;
    public Object phoneCode;
    public Object unitId;
    public Object taskId;
    public Object loginName;
    public Object password;
    public Object companyCode;
    public Object usePurpose;
}
