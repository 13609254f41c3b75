/*
 * Captures a live face and uploads the highest-scoring source image for recognition, passing an
 * empty string as the second field. On a match it broadcasts the "UPDATA" action and closes.
 * onLivenessCompletion passes completed captures to getBestImage and turns a timeout into a dialog
 * that resumes capture or leaves. Failed comparisons are counted in i, which starts at 0 and is
 * not read from the intent. Once a failure arrives with i at 3, a dialog asks the user to contact
 * an administrator, and closing it finishes the screen. A request error shows the error text and
 * finishes. updateDevice separately sends deviceId with the device model and broadcasts the same
 * action on success.
 */
package com.fenrator.hhh.h5new.home.baiduface;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenrator.hhh.h5new.dialog.CenterWillDoDialog;
import com.fenrator.hhh.h5new.home.baiduface.dialog.TimeoutDialog;
import com.fenrator.hhh.h5new.home.baiduface.util.BitmapUtil;
import com.fenrator.hhh.h5new.home.baiduface.util.ImageUtils;
import com.fenrator.hhh.h5new.home.baiduface.util.SaveFileUtil;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommonReq;
import com.fenrator.hhh.h5new.requestbean.UploadFiles;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import okhttp3.MultipartBody;

public class FaceAttendanceActivity extends BaseActivity implements TimeoutDialog.OnTimeoutDialogClickListener {
    /**
     * Read from the launching intent and used only by updateDevice.
     */
    private String deviceId;
    /**
     * Null until the first timeout; each timeout replaces it with a new dialog.
     */
    private TimeoutDialog mTimeoutDialog;

    /**
     * Starts at 0 on every launch. Failures at 0, 1 and 2 show a toast and retry, and the fourth
     * failure, seen with i at 3, shows the final dialog.
     */
    int i = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getIntent().getStringExtra("deviceId"); 
    }

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap, currentLivenessCount);
        // Both the OK status and the base class's mIsCompletion flag must hold before recognition
        // starts.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            getBestImage(base64ImageCropMap, base64ImageSrcMap);
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            // Shown behind the timeout dialog; onRecollect hides it again.
            if (mViewBg != null) {
                mViewBg.setVisibility(View.VISIBLE);
            }
            // 超时
            showMessageDialog();
        }
    }


    /**
     * 获取到最好的一张图片后，上传识别
     *
     * @param cropMap   抠图后的图片集合
     * @param originMap 原图的图片集合
     */
    private void getBestImage(HashMap<String, ImageInfo> cropMap, HashMap<String, ImageInfo> originMap) {
        // If either map is null or empty, or the chosen entry has no Base64 data, this stays null
        // and the method returns without uploading or showing anything.
        String bestImage = null;
        if (cropMap != null && cropMap.size() > 0) {
            // 根据质量score，进行降序排列
            ArrayList<HashMap.Entry<String, ImageInfo>> cropList = new ArrayList<>(cropMap.entrySet());
            Collections.sort(cropList, (o1, o2) -> {
                String key1 = o2.getKey().split("_")[2];
                String key2 = o1.getKey().split("_")[2];
                return Float.valueOf(key1).compareTo(Float.valueOf(key2));
            });
            // 获取质量分最高的原图图片
            if (originMap != null && originMap.size() > 0) {
                ArrayList<HashMap.Entry<String, ImageInfo>> originList = new ArrayList<>(originMap.entrySet());
                // The float in each key's third underscore-separated piece orders the list,
                // compared o2 to o1 so the highest comes first: x_y_0.9 precedes x_y_0.7. A key
                // without such a piece throws during the sort.
                Collections.sort(originList, (o1, o2) -> {
                    String key1 = o2.getKey().split("_")[2];
                    String key2 = o1.getKey().split("_")[2];
                    return Float.valueOf(key1).compareTo(Float.valueOf(key2));
                });
                // Only the original-image list decides which image is uploaded.
                bestImage = originList.get(0).getValue().getBase64();
            }
        }
        if (TextUtils.isEmpty(bestImage)) {
            return;
        }
        // 保存并压缩图片后上传识别
        String path = SaveFileUtil.saveBitmap1(this, ImageUtils.stringToBitmap(bestImage));
        // The bitmap is saved at path and compressed to a second file; every callback below
        // deletes both.
        File file = new File(BitmapUtil.compressImage(path));
        // The same builder that receives a personId elsewhere gets an empty string here.
        MultipartBody multipartBody = UploadFiles.filesToMultipartBody4(file.getAbsolutePath(), "");
        App.api.faceRecognition(multipartBody).compose(RetrofitUtils.<BaseBeanRsp<Object>>toMain())
                .subscribe(new BaseObserver<Object>(this, "识别") {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<Object> object) {
                        // finish only marks the activity to close, so the file deletions after it
                        // in this callback still run.
                        Intent intent = new Intent("UPDATA");
                        sendBroadcast(intent);
                        finish();
                        // The saved and compressed copies are removed after a match, a failure or
                        // an error.
                        deleteFace(file);
                        deleteFace(new File(path));
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<Object> response) {
                        deleteFace(file);
                        deleteFace(new File(path));
                        // Tested before the increment, so only a failure that arrives with i
                        // already at 3 or more ends the attempts.
                        if (i >= 3) {
                            // The dialog's listener finishes the screen whatever value isExit has.
                            new CenterWillDoDialog(FaceAttendanceActivity.this, "您已多次比对失败，请联系管理员处理!", new CenterWillDoDialog.exitListener() {
                                @Override
                                public void exit(boolean isExit) {
                                    finish();
                                }
                            }).show();
                        } else {
                            TostUtil.show("比对不合格，请重新比对！");
                            i++;
                            // Calling onPause and onResume directly reruns the base class's pause
                            // and resume handling for the next attempt.
                            onPause();
                            onResume();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        TostUtil.show(e.getMessage());
                        finish();
                        deleteFace(file);
                        deleteFace(new File(path));
                    }
                });
    }

    /**
     * 删除保存的图片
     *
     * @param file
     */
    private void deleteFace(File file) {
        // A null or already missing file is skipped, and the result of delete is ignored.
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * 超时弹框
     */
    private void showMessageDialog() {
        mTimeoutDialog = new TimeoutDialog(FaceAttendanceActivity.this);
        mTimeoutDialog.setDialogListener(FaceAttendanceActivity.this);
        mTimeoutDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled, so it closes only through onRecollect or onReturn. The
        // direct onPause call after show runs the base class's pause handling while it is up.
        mTimeoutDialog.setCancelable(false);
        mTimeoutDialog.show();
        onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onRecollect() {
        //  继续采集
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }

        if (mViewBg != null) {
            mViewBg.setVisibility(View.GONE);
        }
        // Pairs with the direct onPause call made when the timeout dialog opened.
        onResume();
    }

    @Override
    public void onReturn() {
        //  返回上个界面
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }
        // Leaves without uploading.
        finish();
    }

    /**
     * 更新设备号
     */
    void updateDevice( ) {
        // Sends deviceId with the platform's Build.MODEL name. On success it shows the server
        // message and broadcasts "UPDATA" but, unlike a recognition match, leaves the screen open;
        // an empty answer only shows the message.
        CommonReq commonReq = new CommonReq();
        commonReq.deviceId = deviceId;
        commonReq.deviceName = Build.MODEL;

        App.api.updateAppDeviceCommon(commonReq).compose(RetrofitUtils.<BaseBeanRsp<Object>>toMain())
                .subscribe(new BaseObserver<Object>( FaceAttendanceActivity.this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<Object> object) {
                        App.logShowObj(object);
                        TostUtil.show(object.msg);
                        Intent intent = new Intent("UPDATA");
                        sendBroadcast(intent);

                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<Object> response) {
                        TostUtil.show(response.msg);

                    }
                });
    }

}
