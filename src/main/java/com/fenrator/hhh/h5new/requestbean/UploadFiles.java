/*
 * Builds OkHttp multipart form bodies from local file paths, each helper adding file parts and, in
 * some helpers, text fields. The list-based helpers share one loop: any file over a byte threshold
 * is passed to ImageFactory.saveFile and the returned File is sent instead, falling back to the
 * original path on IOException. Every file part is typed image/png except in
 * sysfilesToMultipartBody, which checks isImageFile before resizing and derives the type through
 * getMimeType. Each body builder ends with builder.build(), so a call that adds no parts throws
 * there.
 */
package com.fenrator.hhh.h5new.requestbean;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.fenrator.hhh.h5new.tools.ImageFactory;

import java.io.File;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadFiles {
    /**
     * Adds one "afiles" part per path, in list order. Files over 100000 bytes are replaced by the
     * File that ImageFactory.saveFile returns, or sent unchanged when it fails; smaller ones are
     * sent unchanged. An empty list leaves no parts, and OkHttp's build() throws
     * IllegalStateException in that case.
     */
    public static MultipartBody filesToMultipartBody(List<String> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String str : files) {
            // Logs the raw size under tag cd; File.length() returns 0 for a missing path, so such
            // a path skips saveFile.
            Log.d("cd", new File(str).length() + "=");

            File file = null;
            // Strictly greater than: a file of exactly 100000 bytes is sent unchanged.
            if (new File(str).length() > 100000) {
                try {
                    file = ImageFactory.saveFile(str);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On IOException the original file is used, so the upload still goes ahead
                    // with the unresized file.
                    file = new File(str);
                }
            } else {
                file = new File(str);
            }

            // The part is typed image/png whatever the file's real format is.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            // Reusing the field name afiles adds one part per file, so the form carries every file
            // under one key.
            builder.addFormDataPart("afiles", file.getName(), requestBody);
        }

        return builder.build();
    }

    /**
     * Runs the same per-file steps as filesToMultipartBody and also adds a type field holding
     * unitCompanyId after each file part; three paths give six parts in the order afiles, type,
     * afiles, type, afiles, type.
     */
    public static MultipartBody filesToMultipartBody2(List<String> files, String unitCompanyId) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String str : files) {
            Log.d("cd", new File(str).length() + "=");
            File file = null;
            if (new File(str).length() > 100000) {
                try {
                    file = ImageFactory.saveFile(str);
                } catch (IOException e) {
                    e.printStackTrace();
                    file = new File(str);
                }
            } else {
                file = new File(str);
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            builder.addFormDataPart("afiles", file.getName(), requestBody);
            // This sits inside the loop, so the value repeats once per file; an empty list adds no
            // part at all and build() throws.
            builder.addFormDataPart("type", unitCompanyId);
        }

        return builder.build();
    }

    /**
     * Sends each file under the field name files and appends one dataId field holding taskId, so
     * the body has at least one part even for an empty list.
     */
    public static MultipartBody filesToMultipartBody3(List<String> files, String taskId) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String str : files) {
            Log.d("cd", new File(str).length() + "=");
            File file = null;
            if (new File(str).length() > 100000) {
                try {
                    file = ImageFactory.saveFile(str);
                } catch (IOException e) {
                    e.printStackTrace();
                    file = new File(str);
                }
            } else {
                file = new File(str);
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            builder.addFormDataPart("files", file.getName(), requestBody);
        }
        // Added after the loop, so dataId appears once and comes last in part order.
        builder.addFormDataPart("dataId", taskId);

        return builder.build();
    }

    /**
     * Sends one file under the field name file with no size check or saveFile, then personId and a
     * basePersonId that is the empty string.
     */
    public static MultipartBody filesToMultipartBody4(String files, String unionId) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Only logs the size; unlike the list helpers, nothing here acts on it.
        Log.d("cd", new File(files).length() + "=");
        File file = new File(files);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        builder.addFormDataPart("file", file.getName(), requestBody);
        // TextUtils.isEmpty covers both null and "", so either value of unionId becomes an empty
        // field.
        builder.addFormDataPart("personId", TextUtils.isEmpty(unionId) ? "" : unionId);
        builder.addFormDataPart("basePersonId", "");

        return builder.build();
    }

    /**
     * Works like filesToMultipartBody4 but inserts a data field from datas, empty when datas is
     * null or empty, between the file part and personId.
     */
    public static MultipartBody filesToMultipartBodyReID(String files, String unionId, String datas) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Log.d("cd", new File(files).length() + "=");
        File file = new File(files);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        builder.addFormDataPart("file", file.getName(), requestBody);
        builder.addFormDataPart("data", TextUtils.isEmpty(datas) ? "" : datas);
        builder.addFormDataPart("personId", TextUtils.isEmpty(unionId) ? "" : unionId);
        builder.addFormDataPart("basePersonId", "");

        return builder.build();
    }

    /**
     * Adds two file parts both named file, files first and then files2, neither resized, followed
     * by personId and an empty basePersonId.
     */
    public static MultipartBody filesToMultipartBody5(String files, String files2, String unionId) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Only the first path's size is logged.
        Log.d("cd", new File(files).length() + "=");
        File file = new File(files);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        builder.addFormDataPart("file", file.getName(), requestBody);
        // Reassigning the local variable leaves the first part intact, since its RequestBody
        // already holds its own File reference.
        file = new File(files2);
        RequestBody requestBody1 = RequestBody.create(MediaType.parse("image/png"), file);
        builder.addFormDataPart("file", file.getName(), requestBody1);
        builder.addFormDataPart("personId", TextUtils.isEmpty(unionId) ? "" : unionId);
        builder.addFormDataPart("basePersonId", "");

        return builder.build();
    }

    /**
     * Takes a list and sends optional params, a qRCode field from deviceId and optional matchRate
     * first, then one afiles part per path.
     */
    public static MultipartBody filesToMultipartBody5(List<String> files, String params, String deviceId, String unionId, String matchRate, String precision) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // params and matchRate are added only when non-empty, while qRCode is added
        // unconditionally, so every text field comes before every file part.
        if (!TextUtils.isEmpty(params))
            builder.addFormDataPart("params", params);
        builder.addFormDataPart("qRCode", deviceId);
        if (!TextUtils.isEmpty(matchRate))
            builder.addFormDataPart("matchRate", matchRate);

        for (String str : files) {
            // Logs the path and raw size at error level under tags cd1 and cd2.
            Log.e("cd1", str + "=");
            Log.e("cd2", new File(str).length() + "=");
            File file = null;
            // The threshold here is 102400 bytes, not 100000, so a 101000-byte file goes through
            // saveFile in the other helpers but is sent unchanged here.
            if (new File(str).length() > 102400) {
                try {
                    file = ImageFactory.saveFile(str);
                    // Logs the size of the File that saveFile returned, for comparison with the
                    // cd2 log above.
                    Log.d("cd2", file.length() + "=");
                } catch (IOException e) {
                    e.printStackTrace();
                    file = new File(str);
                }
            } else {
                file = new File(str);
            }

            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            builder.addFormDataPart("afiles", file.getName(), requestBody);
        }

        return builder.build();
    }

    /**
     * A null or empty list skips the loop, but then no part is added and build() throws
     * IllegalStateException; otherwise each path is sent under the field name files with the same
     * 100000-byte rule.
     */
    public static MultipartBody filesToMultipartBody6(List<String> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (files != null && files.size() > 0)
            for (String str : files) {
                Log.d("cd", new File(str).length() + "=");
                File file = null;
                if (new File(str).length() > 100000) {
                    try {
                        file = ImageFactory.saveFile(str);
                    } catch (IOException e) {
                        e.printStackTrace();
                        file = new File(str);
                    }
                } else {
                    file = new File(str);
                }

                RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                builder.addFormDataPart("files", file.getName(), requestBody);
            }

        return builder.build();
    }

    /**
     * 请求参数
     *
     * @param fileUrls 文件地址
     * @return
     */

    public static MultipartBody sysfilesToMultipartBody(List<String> fileUrls) {
        // Unlike the other list helpers, resizing applies only when isImageFile reports a
        // decodable bitmap and the size is over 100000 bytes, and each part's type comes from
        // getMimeType on the name of the file sent.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String url : fileUrls) {
            //参数分别为文件路径的键值、文件名、请求体
            File file = new File(url);
            Log.d("cd", url + "=");
            // The && evaluates isImageFile first, so the bitmap header is read even for small
            // files; a 50000-byte image decodes, fails the size test and is sent as is.
            if (isImageFile(url) && file.length() > 100000) {//文件大于100K，图片，进行压缩
                try {
                    file = ImageFactory.saveFile(url);
                } catch (IOException e) {
                    // file was set to the original path before the try, so after an IOException
                    // the upload continues with that file.
                    e.printStackTrace();
                }
            }
            // The type is looked up from the name of the file actually sent, which after saveFile
            // may differ from the original path.
            RequestBody body = RequestBody.create(MediaType.parse(getMimeType(file.getName())), file);
            builder.addFormDataPart("afiles", file.getName(), body);
        }

        return builder.build();
    }

    /**
     * Decodes only the bounds, so no pixel memory is allocated; outWidth is -1 when decoding
     * fails, which is how a non-image or missing path is told apart.
     */
    public static boolean isImageFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        return options.outWidth != -1;
    }

    /**
     * 获得Mime type
     *
     * @param file
     * @return
     */

    public static String getMimeType(String file) {
        // The JDK's file name map matches only the extension in the name and never opens the file.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String type = fileNameMap.getContentTypeFor(file);
        // A name with no known extension gets application/octet-stream, so the caller receives a
        // non-null type.
        if (type == null)
            type = "application/octet-stream";
        return type;
    }

}
