/*
 * Holds a named place with double coordinates; ischeck starts false.
 */
package com.fenrator.hhh.h5new.responsebean;

public class AddressBean {
    public String name;
    public String address;

    public double longitude;

    public double latitude;

    public boolean ischeck=false;
}
