/*
 * A generic single-item response with an int code, a success flag, a message, an int status and a
 * DATA payload.
 */
package com.fenrator.hhh.h5new.responsebean;

import java.io.Serializable;

public class BaseBeanRsp<DATA> implements Serializable {

    public int code;
    public boolean success;
    public String msg;
    public int status;
    public DATA data;
}
