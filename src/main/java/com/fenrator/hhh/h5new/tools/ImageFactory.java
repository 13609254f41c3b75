/*
 * Reads an image's size without decoding its pixels and picks a power-of-two sample size that
 * brings the longer side to at most 1280 pixels. It then decodes at that size and re-encodes as
 * JPEG at falling quality until the result is under 500 KB or quality reaches 30. The bytes are
 * written to "compress_<name>.jpg" in the app cache folder, replacing any earlier file of that
 * name.
 */
package com.fenrator.hhh.h5new.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenrator.hhh.h5new.network.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a large picture before upload: at most MAX_SIDE pixels on its longer side, JPEG, and
 * lower quality until it is under MAX_BYTES. The result is a new file in the app cache folder.
 */
public class ImageFactory {
    private static final int MAX_SIDE = 1280;
    private static final int MAX_BYTES = 500 * 1024;

    private ImageFactory() {
    }

    public static File saveFile(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For 4000×3000, 4000/2 = 2000 is still too big and 4000/4 = 1000 fits, so sample is 4. If
        // the bounds can't be read, the sizes are -1, sample stays 1, and the full decode below
        // returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps through 90, 80, down to 30, at most six extra encodes. At quality 30 the
        // result may still exceed MAX_BYTES.
        while (out.size() > MAX_BYTES && quality > 30) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The bitmap is recycled once its bytes are in memory and must not be used after this.
        bitmap.recycle();
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // "IMG_1.png" gives "compress_IMG_1.jpg". A name whose only dot is its first character is
        // kept whole.
        File file = new File(App.getInstance().getCacheDir(), "compress_" + (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        }
        return file;
    }
}
