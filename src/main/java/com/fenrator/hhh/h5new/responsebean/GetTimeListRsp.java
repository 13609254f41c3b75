/*
 * Holds a punch-in date and an address, both as strings.
 */
package com.fenrator.hhh.h5new.responsebean;

public class GetTimeListRsp {
    public String punchInDate;
    public String address;
}
