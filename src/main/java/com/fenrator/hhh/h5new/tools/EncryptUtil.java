/*
 * DES-encrypts data with key through DESUtil.encrypt1 and returns the cipher bytes as single-line
 * Base64.
 */
package com.fenrator.hhh.h5new.tools;

/**
 * DES 加密后 Base64 编码
 */
public class EncryptUtil {

    public static String DesEncrypt(String data, String key) throws Exception {
        return RxEncodeTool.base64Encode2String(DESUtil.encrypt1(data, key));
    }
}
