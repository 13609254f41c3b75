/*
 * Image helpers that encode a Bitmap as a single-line base64 JPEG string, resolve picker Uris to
 * file paths, and decode large files down-sampled toward 480x800. Path lookup branches on Uri
 * scheme and document authority. Media-store queries go through getDataColumn, which returns null
 * on any failure instead of throwing.
 */
package org.opencv.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具：base64、Uri 转路径、按尺寸采样读取
 */
public class ImageUtil {

    /**
     * JPEG（质量 100）编码后转 base64（不换行）
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps full JPEG quality at the cost of size; NO_WRAP keeps the string on one
        // line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 相册返回的 Uri 转文件绝对路径（file、media、文档 Uri）；取不到返回 null。
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // Plain file Uris already carry the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Ids are split on ':'; only a 'primary' prefix followed by a path maps onto the
                // external storage directory, and anything else returns null.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // Numeric download ids are looked up through the public downloads provider; a
                    // non-numeric id starting with raw: already holds the path after the prefix.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return docId.startsWith("raw:") ? docId.substring(4) : null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Media document ids carry the row id after the colon, which is matched against
                // _ID in the external images table.
                String[] split = docId.split(":");
                if (split.length > 1) {
                    return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
                }
            }
            return null;
        }
        // Other content Uris are queried directly for the data column.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        String column = MediaStore.Images.Media.DATA;
        // try-with-resources closes the cursor; any exception, including a missing column from
        // getColumnIndexOrThrow, yields null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 按 480x800 采样读取图片，避免大图占满内存
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Takes the smaller of the two rounded ratios, so one side stays near or above its target.
     * Example: 3000x4000 against 480x800 gives a width ratio of round(6.25) = 6 and a height ratio
     * of round(5.0) = 5, so the result is 5.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        // Clamps to 1, because a side well under its target rounds its ratio to 0, e.g. a width of
        // 100 against 480 gives round(0.21) = 0.
        return Math.max(inSampleSize, 1);
    }
}
