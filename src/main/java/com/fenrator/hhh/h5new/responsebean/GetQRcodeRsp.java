package com.fenrator.hhh.h5new.responsebean;

/**
 * Compare codeStateKey against plain strings such as "scan" or "conf".
 */
public class GetQRcodeRsp {
    public String redirectUrl;
    public String systemName;
    /*
     * 扫码登录标识
     * codeStateKey = “scan” 扫码成功，请确认登录
     * codeStateKey = “conf” 已确认请登录
     * codeStateKey = “canl” 已取消，请重新打开登录二维码
     * codeStateKey = “del” 二维码已失效，请重新打开登录二维码
     */
    public String codeStateKey;
}
