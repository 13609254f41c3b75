/*
 * Turns a picked file's Uri into a path by passing both arguments unchanged to
 * getPathUtil.getRealPathFromURI and returning its result.
 */
package com.fenrator.hhh.h5new.home.photo;

import android.content.Context;
import android.net.Uri;

import com.fenrator.hhh.h5new.tools.getPathUtil;

/**
 * 选择文件的 Uri 转为路径（Android 4.4 及以上）
 */
public class PathNewUtils {

    public static String getPath(Context context, Uri uri) {
        return getPathUtil.getRealPathFromURI(context, uri);
    }
}
