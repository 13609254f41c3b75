/*
 * Runs a face liveness capture for the person named by the personId extra and uploads the
 * highest-scoring source image for face authentication. onLivenessCompletion hands a completed
 * capture to getBestImage; on timeout it opens a dialog whose buttons resume capture or leave.
 * getBestImage saves, compresses and uploads the image. On a match it opens the success screen. On
 * a failed comparison it either raises i and restarts through onPause and onResume, or, once i has
 * reached 3, calls updateStatus and opens the result screen.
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
import com.fenrator.hhh.h5new.me.authentication.AuthenSucessActivity;
import com.fenrator.hhh.h5new.me.authentication.AuthenticationResult2Activity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommonsysReq;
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

public class Face5Activity extends BaseActivity implements TimeoutDialog.OnTimeoutDialogClickListener {
    /**
     * Created on each timeout and null before the first one, so the dialog callbacks null-check
     * it.
     */
    private TimeoutDialog mTimeoutDialog;
    String personId;
    /**
     * Failure counter, compared with 3 on each empty server answer and raised by one on each
     * retry.
     */
    int i = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        personId = getIntent().getStringExtra("personId");
        // i starts at cishu itself, with no offset. With cishu 0, failures at i = 0, 1 and 2 retry
        // and the fourth failure ends the flow; with cishu 3, the first failure ends it.
        i = getIntent().getIntExtra("cishu", 0);

    }

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap, currentLivenessCount);
        // mIsCompletion is set by the base class, and both it and the OK status are needed before
        // the upload starts. Other statuses fall through to the super call only.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            getBestImage(base64ImageCropMap, base64ImageSrcMap);
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            // Shown behind the timeout dialog and hidden again in onRecollect.
            if (mViewBg != null) {
                mViewBg.setVisibility(View.VISIBLE);
            }
            // 超时
            showMessageDialog();
        }
    }


    /**
     * 获取到最好的一张图片后，跳转到结果页面
     *
     * @param cropMap   抠图后的图片集合
     * @param originMap 原图的图片集合
     */
    private void getBestImage(HashMap<String, ImageInfo> cropMap, HashMap<String, ImageInfo> originMap) {
        // Remains null, and the method returns silently with no upload, if either map is null or
        // empty or the chosen entry has no Base64 data.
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
                // Each key's third underscore-separated piece is parsed as a float and compared o2
                // against o1, giving highest score first: x_y_0.9 comes before x_y_0.7. Keys
                // without a numeric third piece throw here.
                Collections.sort(originList, (o1, o2) -> {
                    String key1 = o2.getKey().split("_")[2];
                    String key2 = o1.getKey().split("_")[2];
                    return Float.valueOf(key1).compareTo(Float.valueOf(key2));
                });
                // The first entry after sorting holds the highest-scoring source image.
                bestImage = originList.get(0).getValue().getBase64();
            }
        }
        if (TextUtils.isEmpty(bestImage)) {
            return;
        }
        // 保存并压缩图片后上传比对
        String path = SaveFileUtil.saveBitmap1(this, ImageUtils.stringToBitmap(bestImage));
        // Two files now exist, the saved bitmap at path and its compressed copy. Both are deleted
        // in the success and empty-answer callbacks.
        File file = new File(BitmapUtil.compressImage(path));
        // The upload carries the compressed file and the personId from the launching intent.
        MultipartBody multipartBody = UploadFiles.filesToMultipartBody4(file.getAbsolutePath(), personId);
        App.api.newFaceAuth(multipartBody).compose(RetrofitUtils.<BaseBeanRsp<Object>>toMain())
                .subscribe(new BaseObserver<Object>(this, "识别") {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<Object> object) {
                        deleteFace(file);
                        deleteFace(new File(path));
                        Intent intent = new Intent(Face5Activity.this, AuthenSucessActivity.class);
                        // personId is forwarded to the success screen after the saved files are
                        // removed.
                        intent.putExtra("personId", personId);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<Object> response) {
                        deleteFace(file);
                        deleteFace(new File(path));
                        // The count is tested before it is raised, so the flow ends on the failure
                        // seen with i at 3 or more.
                        if (i >= 3) {
                            // The status update runs asynchronously, while the result screen opens
                            // and this activity finishes straight away. The update's own success
                            // callback also calls finish.
                            updateStatus();
                            Intent intent = new Intent(Face5Activity.this, AuthenticationResult2Activity.class);
                            intent.putExtra("personId", personId);
                            Face5Activity.this.startActivity(intent);

                            finish();
                        } else {
                            TostUtil.show("比对不合格，请重新比对！");
                            i++;
                            // Calling onPause and onResume directly reruns the base class's pause
                            // and resume handling for a new attempt.
                            onPause();
                            onResume();
                        }
                    }
                });
    }

    /**
     * Sends personId with status "2". A successful answer shows the server message and finishes;
     * an empty answer only shows the message.
     */
    void updateStatus() {
        CommonsysReq commonsysReq = new CommonsysReq();
        commonsysReq.personId=personId;
        commonsysReq.status="2";

        App.api.updateStatus(commonsysReq).compose(RetrofitUtils.<BaseBeanRsp<Object>>toMain())
                .subscribe(new BaseObserver<Object>( Face5Activity.this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<Object> object) {
                        App.logShowObj(object);
                        TostUtil.show(object.msg);
                        finish();

                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<Object> response) {
                        TostUtil.show(response.msg);

                    }


                });
    }

    /**
     * 删除保存的图片
     *
     * @param file
     */
    private void deleteFace(File file) {
        // Does nothing for a null or missing file and ignores whether delete succeeds.
        if (file != null && file.exists()) {
            file.delete();
        }
    }


    /**
     * 超时弹框
     */
    private void showMessageDialog() {
        mTimeoutDialog = new TimeoutDialog(Face5Activity.this);
        mTimeoutDialog.setDialogListener(Face5Activity.this);
        mTimeoutDialog.setCanceledOnTouchOutside(false);
        // With back and outside touches disabled, the only ways out are onRecollect and onReturn.
        // The direct onPause call then runs the base class's pause handling while the dialog is
        // up.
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
        // Pairs with the direct onPause call made when the timeout dialog was shown.
        onResume();
    }

    @Override
    public void onReturn() {
        //  返回上个界面
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }
        // Closes the screen with no upload and no status update.
        finish();
    }
}
