/*
 * A generic list response with an int code, a message, count and total as strings, and an
 * ArrayList of DATA; Java serialization of it fails unless DATA is serializable.
 */
package com.fenrator.hhh.h5new.responsebean;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseBeanListRsp<DATA> implements Serializable {

    public int code;

    public String msg;

    public String count;

    public String total;

    public ArrayList<DATA> data;

}
