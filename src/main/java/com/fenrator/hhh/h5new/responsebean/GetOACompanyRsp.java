/*
 * Holds a company's address, id, name and unified code as strings.
 */
package com.fenrator.hhh.h5new.responsebean;

public class GetOACompanyRsp {
    public String address;
    public String id;
    public String name;
    public String unifiedcode;
}
