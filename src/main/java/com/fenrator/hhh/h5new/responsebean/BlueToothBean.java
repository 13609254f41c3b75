/*
 * Holds a device name, an address and a connection result, all as strings.
 */
package com.fenrator.hhh.h5new.responsebean;

public class BlueToothBean {
    public String name;
    public String address;
    public String connectResult;
}
