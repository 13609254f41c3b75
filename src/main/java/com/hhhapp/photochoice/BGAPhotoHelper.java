package com.hhhapp.photochoice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照文件：在指定目录下生成照片文件并给出拍照意图，记下其路径。
 */
public class BGAPhotoHelper {
    private final File mCameraFileDir;
    private String mCameraFilePath;

    public BGAPhotoHelper(File cameraFileDir) {
        mCameraFileDir = cameraFileDir;
        if (cameraFileDir != null && !cameraFileDir.exists()) {
            cameraFileDir.mkdirs();
        }
    }

    /**
     * 最近一次拍照的文件路径；还未拍照时为 null
     */
    public String getCameraFilePath() {
        return mCameraFilePath;
    }

    /**
     * 系统相机意图，照片写到新建的文件（经应用的 FileProvider 共享）
     */
    Intent getTakePhotoIntent(Context context) throws IOException {
        if (mCameraFileDir == null || (!mCameraFileDir.exists() && !mCameraFileDir.mkdirs())) {
            throw new IOException("camera dir not available: " + mCameraFileDir);
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date()) + ".jpg";
        File file = new File(mCameraFileDir, name);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        mCameraFilePath = file.getAbsolutePath();
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName(), file)
                : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * 取消拍照时删除空文件
     */
    void deleteCameraFile() {
        if (mCameraFilePath != null) {
            File file = new File(mCameraFilePath);
            if (file.length() == 0) {
                file.delete();
            }
            mCameraFilePath = null;
        }
    }
}
