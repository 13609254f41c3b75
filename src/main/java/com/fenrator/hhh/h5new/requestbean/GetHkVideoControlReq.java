/*
 * Holds video control parameters, from command to protocol, as untyped Object fields with no
 * logic.
 */
package com.fenrator.hhh.h5new.requestbean;

public class GetHkVideoControlReq {
    public Object command;
    public Object action;
    public Object speed;
    public Object pk;
    public Object linkUrl;
    public Object videoPk;
    public Object streamType;
    public Object protocol;
}
