/*
 * Holds one account entry with type, name, id, password and token strings.
 */
package com.fenrator.hhh.h5new.responsebean;

public class GetLoginListRsp {
    public String userType;
    public String username;
    public String id;
    public String userid;
    public String password;
    public String token;
}
