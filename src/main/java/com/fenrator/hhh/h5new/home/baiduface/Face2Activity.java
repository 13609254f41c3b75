/*
 * After a successful liveness check, this screen picks the best source image, saves and compresses
 * it, and sends it to the faceRecognition endpoint through App.api, with a BaseObserver handling
 * the reply. Success broadcasts "true" and an empty result broadcasts "false", both as "GETDATA"
 * intents scoped to this app's package; an error sends no broadcast. Every outcome finishes the
 * screen and deletes both image files. A detection timeout instead shows a non-cancelable dialog
 * whose buttons restart detection or close the screen.
 */
package com.fenrator.hhh.h5new.home.baiduface;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenrator.hhh.h5new.home.baiduface.dialog.TimeoutDialog;
import com.fenrator.hhh.h5new.home.baiduface.util.BitmapUtil;
import com.fenrator.hhh.h5new.home.baiduface.util.ImageUtils;
import com.fenrator.hhh.h5new.home.baiduface.util.SaveFileUtil;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.UploadFiles;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * 人脸识别页面
 */
public class Face2Activity extends BaseActivity implements TimeoutDialog.OnTimeoutDialogClickListener {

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
        // If the crop map is null or empty, base64 stays null and the method returns below, even
        // when source images exist.
        if (base64ImageCropMap != null && base64ImageCropMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> cropImageInfoList = new ArrayList<>(
                    base64ImageCropMap.entrySet());
            // 将参数一图片进行排序
            Collections.sort(cropImageInfoList, (o1, o2) -> {
                // Each key needs at least three "_"-separated parts, with a float third part.
                // Larger values sort first; for example, "a_b_0.9" comes ahead of "a_b_0.6".
                String key1 = o1.getKey().split("_")[2];
                String key2 = o2.getKey().split("_")[2];
                return Float.valueOf(key2).compareTo(
                        Float.valueOf(key1));
            });


            if (base64ImageSrcMap != null && base64ImageSrcMap.size() > 0) {
                // 将参数二图片进行排序，并取最优图
                List<Map.Entry<String, ImageInfo>> srcImageInfoList = new ArrayList<Map.Entry<String, ImageInfo>>(
                        base64ImageSrcMap.entrySet());
                Collections.sort(srcImageInfoList, (o1, o2) -> {
                    String key1 = o1.getKey().split("_")[2];
                    String key2 = o2.getKey().split("_")[2];
                    return Float.valueOf(key2).compareTo(
                            Float.valueOf(key1));
                });
                // 获取最优图
                srcImageInfo = srcImageInfoList.get(0).getValue();
                base64 = srcImageInfo.getBase64();
            }
        }
        // When no image was picked or its base64 is empty, nothing is saved or sent and the screen
        // stays open.
        if (TextUtils.isEmpty(base64)) {
            return;
        }
        // compressImage takes the saved file's path and returns the compressed copy's path. Both
        // files are deleted once the request ends.
        String path = SaveFileUtil.saveBitmap1(this, ImageUtils.stringToBitmap(base64));
        File file = new File(BitmapUtil.compressImage(path));
        // Only the compressed file is wrapped, and the second argument is passed as an empty
        // string.
        MultipartBody body = UploadFiles.filesToMultipartBody4(file.getAbsolutePath(), "");
        // Success broadcasts "true", and an empty result broadcasts "false" after showing the
        // server message. Both finish and delete the saved and compressed files.
        App.api.faceRecognition(body).compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver<Object>(this, "识别") {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<Object> rsp) {
                        Intent intent = new Intent("GETDATA");
                        intent.setPackage(getPackageName());
                        // The broadcast carries a fixed string, not the response body.
                        intent.putExtra("DATA", "true");
                        sendBroadcast(intent);
                        finish();
                        deleteFace(file);
                        deleteFace(new File(path));
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<Object> rsp) {
                        TostUtil.show(rsp.msg);
                        Intent intent = new Intent("GETDATA");
                        intent.setPackage(getPackageName());
                        intent.putExtra("DATA", "false");
                        sendBroadcast(intent);
                        finish();
                        deleteFace(file);
                        deleteFace(new File(path));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, so BaseObserver's own error handling happens
                        // before this toast.
                        super.onError(e);
                        TostUtil.show(e.getMessage());
                        // On error, no GETDATA broadcast is sent.
                        finish();
                        deleteFace(file);
                        deleteFace(new File(path));
                    }
                });
    }

    private void deleteFace(File file) {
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
        // Dismisses the dialog and hides the background first, then calls onResume to start over.
        this.onResume();
    }

    @Override
    public void onReturn() {
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }
        // Closes without a broadcast, as the error path does.
        finish();
    }
}
