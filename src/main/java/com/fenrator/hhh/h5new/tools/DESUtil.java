/*
 * Encrypts a UTF-8 string with DES in ECB mode with PKCS5 padding; DESKeySpec uses the first 8
 * bytes of the key's UTF-8 form.
 */
package com.fenrator.hhh.h5new.tools;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密（ECB，PKCS5 填充；密钥取前 8 字节）
 */
public class DESUtil {

    public static byte[] encrypt1(String data, String key) {
        try {
            // A key shorter than 8 bytes throws here, which ends in IllegalStateException.
            DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
            // The output length is a multiple of 8: 5 input bytes give 8, and 8 give 16.
            return cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("DES encrypt failed", e);
        }
    }
}
