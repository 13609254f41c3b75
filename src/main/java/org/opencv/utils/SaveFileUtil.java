/*
 * Writes a Bitmap as a full-quality JPEG into an app-specific pictures directory and names the
 * file by the current millisecond time.
 */
package org.opencv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 保存图片
 */
public class SaveFileUtil {

    /**
     * 以 JPEG 存到应用的图片目录（无外部存储时用内部 files 目录），返回文件绝对路径；失败返回 null。
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, hence the internal
        // fallback.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        // A directory that neither exists nor can be created ends the save with null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
