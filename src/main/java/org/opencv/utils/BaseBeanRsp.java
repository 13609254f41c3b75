/*
 * Serializable response holder carrying result and message strings, one DATA item and two DATA
 * lists.
 */
package org.opencv.utils;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseBeanRsp<DATA> implements Serializable {
    public String result;
    public String message;
    public DATA data;
    public ArrayList<DATA> beans;
    public ArrayList<DATA> projectList;
}
