/*
 * Builds URIs for files handed to other apps through an Intent, and maps file extensions to the
 * MIME type patterns used for such intents. getUri and getDCIMUri run the same steps.
 */
package com.fenrator.hhh.h5new.home.officeview.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.fenrator.hhh.h5new.home.officeview.App;

import java.io.File;

public class UriUtils {
    public static Uri getUri(Intent intent, File file) {
        Uri fileUri;
        // From API 24 on, a FileProvider content URI with the "com.fenrator.hhh.h5new" authority
        // is returned and read permission is added to the passed intent, which the caller must
        // launch. Older versions get a plain file URI. getUriForFile throws
        // IllegalArgumentException if no provider path configured for the app covers the file.
        if (Build.VERSION.SDK_INT >= 24) {
            fileUri = FileProvider.getUriForFile(App.getContext(), "com.fenrator.hhh.h5new", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(file);
        }

        return fileUri;
    }
    public static Uri getDCIMUri(Intent intent, File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= 24) {
            fileUri = FileProvider.getUriForFile(App.getContext(), "com.fenrator.hhh.h5new", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(file);
        }

        return fileUri;
    }

    public static String getFileType(String paramString) {
        String type = "*/*";
        try {
            String fileType = paramString.substring(paramString.lastIndexOf(".") + 1).toLowerCase();
            // 音频文件
            if (fileType.equals("mp3") || fileType.equals("aac") || fileType.equals("wav") || fileType.equals("ogg") || fileType.equals("amr")) {
                type = "audio/*";
            }
            // 视频文件
            else if (fileType.equals("mp4") || fileType.equals("3gp")) {
                type = "video/*";
            }
            // 图片文件
            else if (fileType.equals("png") || fileType.equals("jpg") || fileType.equals("jpeg") || fileType.equals("gif")) {
                type = "image/*";
            }
            // pdf文档
            else if (fileType.startsWith("pdf")) {
                type = "application/pdf";
            }
            // ppt文档
            else if (fileType.startsWith("ppt")) {
                type = "application/vnd.ms-powerpoint";
            }
            // word文档
            else if (fileType.startsWith("doc")) {
                type = "application/msword";
            }
            // excel
            else if (fileType.startsWith("xls")) {
                type = "application/vnd.ms-excel";
            }
            // zip
            else if (fileType.equals("zip") || fileType.equals("rar") || fileType.equals("7z")) {
                type = "application/zip";
            }
        } catch (Exception e) {
        }
        return type;
    }
}
