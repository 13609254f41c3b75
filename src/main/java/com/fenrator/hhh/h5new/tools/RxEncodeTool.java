/*
 * Encodes bytes as standard Base64 with NO_WRAP, so the result has no line breaks.
 */
package com.fenrator.hhh.h5new.tools;

import android.util.Base64;

/**
 * Base64 编码
 */
public class RxEncodeTool {

    public static String base64Encode2String(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
