/*
 * Holds an app id, a code, a union id, a task id and phone values as Object fields.
 */
package com.fenrator.hhh.h5new.requestbean;

public class WxReq {
    public Object appid;
    public Object code;
    public Object unionId;
    public Object taskId;
    public Object phone;
    public Object phoneCode;
}
