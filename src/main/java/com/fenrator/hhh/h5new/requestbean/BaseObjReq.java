/*
 * Holds request values in public fields with no methods: text content, file path strings, a
 * FileNode list, a VisibilityBean and position strings.
 */
package com.fenrator.hhh.h5new.requestbean;

import com.fenrator.hhh.h5new.me.FileNode;
import com.fenrator.hhh.h5new.me.VisibilityBean;

import java.util.List;

public class BaseObjReq {
    /**
     * status, codes and sampleId are typed Object, so any value type can be assigned.
     */
    public Object status;
    public VisibilityBean visibility;
    public String content;
    public List<String> files;
    public List<FileNode> atList;
    public Object codes;
    public Object sampleId;

    public String gpsY;
    public String gpsX;
    public String address;

}
