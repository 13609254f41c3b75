/*
 * Writes a bitmap as a JPEG at quality 80 into the folder returned by App.ImageDownload(), named
 * after the current millisecond. It can also delete a file by path.
 */
package com.fenrator.hhh.h5new.home.ixridor;

import android.graphics.Bitmap;

import com.fenrator.hhh.h5new.network.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 水印照片：压缩后存到 App.ImageDownload() 目录；删除原图
 */
public class ImageUtils {

    public static File compressImage(Bitmap bitmap) {
        // Two calls within the same millisecond would write to the same file name.
        File file = new File(App.getInstance().ImageDownload(), System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            // A failed write is signalled by a File with an empty path, not by null or an
            // exception.
            return new File("");
        }
        return file;
    }

    public static void deleteFile(String path) {
        if (path != null) {
            // The delete result is ignored, so a missing file is no error.
            new File(path).delete();
        }
    }
}
