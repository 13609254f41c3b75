/*
 * After a successful liveness check, this screen picks the best source image, saves it and
 * compresses it. It then returns the compressed file's absolute path to the calling activity as
 * the "result" extra with RESULT_OK. It makes no network request and sends no broadcast. A
 * detection timeout instead shows a non-cancelable dialog whose buttons restart detection or close
 * the screen; closing through that dialog sets no result here.
 */
package com.fenrator.hhh.h5new.home.baiduface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenrator.hhh.h5new.home.baiduface.dialog.TimeoutDialog;
import com.fenrator.hhh.h5new.home.baiduface.util.BitmapUtil;
import com.fenrator.hhh.h5new.home.baiduface.util.ImageUtils;
import com.fenrator.hhh.h5new.home.baiduface.util.SaveFileUtil;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人脸识别采集页面
 */
public class Face3Activity extends BaseActivity implements TimeoutDialog.OnTimeoutDialogClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLiveness) {
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap, currentLiveness);
        // Both the OK status and the superclass flag mIsCompletion are required. Statuses other
        // than the timeout are ignored.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            getBestImage(base64ImageCropMap, base64ImageSrcMap);
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            if (mViewBg != null) {
                mViewBg.setVisibility(View.VISIBLE);
            }
            showMessageDialog();
        }

    }

    /**
     * 图片采集处理算法
     */
    private void getBestImage(HashMap<String, ImageInfo> base64ImageCropMap,
                              HashMap<String, ImageInfo> base64ImageSrcMap) {
        String base64 = null;
        ImageInfo srcImageInfo = null;
        // If the crop map is null or empty, base64 stays null and the method returns below without
        // setting a result.
        if (base64ImageCropMap != null && base64ImageCropMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> cropImageInfoList = new ArrayList<>(
                    base64ImageCropMap.entrySet());
            // 将参数一图片进行排序
            Collections.sort(cropImageInfoList,
                    new Comparator<Map.Entry<String, ImageInfo>>() {
                        @Override
                        public int compare(Map.Entry<String, ImageInfo> o1,
                                           Map.Entry<String, ImageInfo> o2) {
                            // Each key needs at least three "_"-separated parts, with a float
                            // third part. Larger values sort first; for example, "a_b_0.8" comes
                            // before "a_b_0.5".
                            String key1 = o1.getKey().split("_")[2];
                            String key2 = o2.getKey().split("_")[2];
                            return Float.valueOf(key2).compareTo(
                                    Float.valueOf(key1));
                        }
                    });


            if (base64ImageSrcMap != null && base64ImageSrcMap.size() > 0) {
                // 将参数二图片进行排序，并取最优图
                List<Map.Entry<String, ImageInfo>> srcImageInfoList = new ArrayList<Map.Entry<String, ImageInfo>>(
                        base64ImageSrcMap.entrySet());
                Collections.sort(srcImageInfoList,
                        new Comparator<Map.Entry<String, ImageInfo>>() {
                            @Override
                            public int compare(Map.Entry<String, ImageInfo> o1,
                                               Map.Entry<String, ImageInfo> o2) {
                                String key1 = o1.getKey().split("_")[2];
                                String key2 = o2.getKey().split("_")[2];
                                return Float.valueOf(key2).compareTo(
                                        Float.valueOf(key1));
                            }
                        });
                // 获取最优图
                srcImageInfo = srcImageInfoList.get(0).getValue();
                base64 = srcImageInfo.getBase64();
            }
        }
        // When no image was picked, no result is set and the screen stays open.
        if (TextUtils.isEmpty(base64)) {
            return;
        }
        String path = SaveFileUtil.saveBitmap1(this, ImageUtils.stringToBitmap(base64));
        // Only the compressed copy's path is handed back. Neither this file nor the first saved
        // file is deleted in this method, so both stay on disk after the screen closes.
        File file = new File(BitmapUtil.compressImage(path));
        Intent intent = new Intent();
        intent.putExtra("result", file.getAbsolutePath());
        // The result is set before finish so that it travels back to the caller with the closing
        // screen.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void deleteFace(File file) {
        // Deletes only if the file exists, and the result of delete is ignored.
        if (file != null && file.exists()) file.delete();
    }


    private TimeoutDialog mTimeoutDialog;

    private void showMessageDialog() {
        mTimeoutDialog = new TimeoutDialog(this);
        mTimeoutDialog.setDialogListener(this);
        mTimeoutDialog.setCanceledOnTouchOutside(false);
        mTimeoutDialog.setCancelable(false);
        mTimeoutDialog.show();
        // Calls onPause directly while the dialog is shown; onRecollect reverses it with onResume.
        this.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void onRecollect() {
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }
        if (mViewBg != null) {
            mViewBg.setVisibility(View.GONE);
        }
        // Dismisses the dialog and hides the background, then calls onResume directly to start
        // over.
        this.onResume();
    }

    @Override
    public void onReturn() {
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }
        // No setResult call precedes this finish, so the caller receives no image path.
        finish();
    }
}
