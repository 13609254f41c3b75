/*
 * Carries version as text and content as a boolean flag.
 */
package com.fenrator.hhh.h5new.responsebean;

public class GetVersionRsp {

    public String version;
    public boolean content;
}
