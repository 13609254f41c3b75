package com.fenrator.hhh.h5new.home.baiduface.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

/**
 * Image helpers of the face screens.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /** Base64 image (as the face SDK gives it) to a Bitmap; null when it is not one. */
    public static Bitmap stringToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
