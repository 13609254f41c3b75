/*
 * Two lowercase constants, so name() returns exactly password or phone.
 */
package com.fenrator.hhh.h5new.requestbean;

public enum LoginType {
    password,
    phone
}
