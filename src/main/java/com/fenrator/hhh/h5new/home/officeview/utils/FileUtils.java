/*
 * Picks and creates a default storage directory depending on the Android version, pulls extensions
 * and file names out of paths, and hashes strings to hex MD5. getDefaultFilePath uses
 * isVersionGreaterThanQ and getDocumentDirPath, so on Android 10 and later it points at the app's
 * own Documents folder instead of the external storage root.
 */
package com.fenrator.hhh.h5new.home.officeview.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {


    /**
     * 默认文件路径
     */
    public static String getDefaultFilePath(Context context) {
        String mDefaultFilePath = "";
        if (FileUtils.isVersionGreaterThanQ()) {
            mDefaultFilePath = mDefaultFilePath + FileUtils.getDocumentDirPath(context);
        } else {
            mDefaultFilePath = mDefaultFilePath + Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        File file = new File(mDefaultFilePath);
        if (!file.exists()) {
            // mkdirs also creates missing parent folders, and the path is returned whether or not
            // creation succeeds.
            file.mkdirs();
        }
        return mDefaultFilePath;
    }

    /**
     * android Q 之后文档层级
     */
    public static boolean isVersionGreaterThanQ() { // Build.VERSION_CODES.Q
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q; // 10
    }

    /**
     * 返回文件类型后缀
     */
    public static String getFileType(String path) {
        if (TextUtils.isEmpty(path)) return "";
        // Takes the text after the last dot, so "a/b.tar.gz" gives "gz", and a trailing dot gives
        // "".
        int lastPathSegmentStartIndex = path.lastIndexOf('.');
        if (lastPathSegmentStartIndex > -1) {
            return path.substring(lastPathSegmentStartIndex + 1);
        }
        return "";
    }

    public static String getDocumentDirPath(Context context) {
        // The appended "/" leaves a trailing separator on the result, and mkdir creates only the
        // last folder level.
        String mDocumentDirPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/";
        File dir = new File(mDocumentDirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return mDocumentDirPath;
    }


    /**
     * MD5
     */
    public static String md5(String string) {
        String strMD5 = new String();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(string.getBytes());
            byte b[] = md5.digest();

            int i;

            StringBuffer buf = new StringBuffer("");
            // Each of the 16 digest bytes becomes two lowercase hex digits, giving 32 characters:
            // -1 is shifted by 256 to 255 ("ff"), and 10 gets a leading zero ("0a").
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            strMD5 = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return strMD5;
    }

    /**
     * 获取文件名称
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) return "";
        // Takes everything after the last slash, so "dir/sub/a.pdf" gives "a.pdf"; a string with
        // no slash gives "", not itself.
        int lastPathSegmentStartIndex = url.lastIndexOf('/');
        if (lastPathSegmentStartIndex > -1) {
            return url.substring(lastPathSegmentStartIndex + 1);
        }
        return "";
    }
}
