/*
 * Holds login, password change, token and verification code values as Object fields with no
 * methods; each unset field stays null.
 */
package com.fenrator.hhh.h5new.requestbean;

public class UserLoginReq {

    public Object loginName;
    public Object password;
    public Object id;
    public Object confirmPwd;
    public Object code;

    public Object oldPassword;

    /**
     * token and ucToken are separate fields; nothing in this class ties one to the other.
     */
    public Object token;
    public Object ucToken;
    public Object userId;
    public Object usePurpose;
    public Object ucenterId;
    public Object accountType;
    //二维码checkPass
    public Object checkPass;
    //旁辅助信息
    public Object loginType;
    public Object taskId;
    public Object entid;
    public Object systemCode;


    public Object securityCodeId;
    public Object securityCode;
    //验证码登陆
    public Object phone;
    public Object phoneCode;
}
